/*
 * Brings up the app's process-wide services when the process starts: push messaging,
 * text-to-speech, a location service and crash reporting, all in onCreate. The companion reads the
 * install channel name.
 */
package com.velnedor.car;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.velnedor.car.notify.LocationService;
import com.velnedor.car.sdk.TtsManager;
import com.tencent.bugly.crashreport.CrashReport;

import com.meituan.android.walle.WalleChannelReader;

public final class MyApplication extends Application {

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null or empty channel from the channel reader falls back to "default", so callers never get null.
         */
        public final String getChannelName(Context context) {
            String channel = WalleChannelReader.getChannel(context);
            return (channel == null || channel.length() == 0) ? "default" : channel;
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Debug logging is switched off before init so the setting is in place when the push SDK
        // starts.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        TtsManager.Companion.getInstance().init(this);
        // From API 26, a service started while the app may be in the background must go through
        // startForegroundService, and the service then has to call startForeground soon or the
        // system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LocationService.class));
        } else {
            startService(new Intent(this, LocationService.class));
        }
        CrashReport.initCrashReport(getApplicationContext(), "", false);
    }
}
