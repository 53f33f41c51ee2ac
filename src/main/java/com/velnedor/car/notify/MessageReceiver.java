/*
 * Receives JPush SDK callbacks. On registration, it lets the base class run first and then logs
 * the registration id.
 */
package com.velnedor.car.notify;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public final class MessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.e("jpush", "onRegister:" + registrationId);
    }
}
