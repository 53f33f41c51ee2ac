package com.tencent.wecarspeech.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Turns a service action into an explicit intent, as Android 5+ refuses implicit service intents.
 */
public class ServiceUtils {
    private static final String TAG = "_TAS_SPEECH_" + ServiceUtils.class.getSimpleName();

    /**
     * Returns null when no service resolves for the intent.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfos.get(0);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name));
        return explicitIntent;
    }

    public static void startService(Context context, String action) {
        Intent intent = getExplicitIntent(context, new Intent(action));
        if (intent == null) {
            LogUtils.w(TAG, "startService, no service for " + action);
            return;
        }
        context.startService(intent);
    }

    public static void stopService(Context context, String action) {
        Intent intent = getExplicitIntent(context, new Intent(action));
        if (intent == null) {
            LogUtils.w(TAG, "stopService, no service for " + action);
            return;
        }
        context.stopService(intent);
    }
}
