/*
 * Starts LocationService once the device finishes booting. On Android O and later it uses a
 * foreground start, as the platform requires for background launches, and on older versions a
 * plain start.
 */
package com.velnedor.car.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Objects;

public final class BootCompletedReceiver extends BroadcastReceiver {
    private static final String bootAction = Intent.ACTION_BOOT_COMPLETED;

    public BootCompletedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals tolerates a null intent or action, and any broadcast other than boot
        // completed is ignored.
        if (Objects.equals( BootCompletedReceiver.bootAction,intent!=null ? intent.getAction():null )) {
            Log.d("BootReceiver", "开机" );
            // From API 26 a service started from the background must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               if (context!=null) context.startForegroundService(new Intent(context, LocationService.class)) ;
            } else {
                if (context!=null) context.startService(new Intent(context, LocationService.class));
            }


        }

    }
}
