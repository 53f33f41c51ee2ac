/*
 * Singleton that forwards SDK action calls to a bound remote speech service and tags each call
 * with this app's package name. setService and setContext must both be called before
 * dispatchAction can reach the service. Until a service is set, or when the remote call throws
 * RemoteException, callers get null.
 */
package com.tencent.wecarspeech.sdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.wecarspeech.sdk.util.LogUtils;

/**
 * 所有的call 都是做了传递
 */
class SdkDispatcher {
    private static final String tag = "_TAS_SPEECH_" + SdkDispatcher.class.getSimpleName();

    private static volatile SdkDispatcher instance = null;
    private IWeCarSpeechSdkService service;
    private Context context;

    private SdkDispatcher() {
    }

    public static SdkDispatcher getInstance() {
        if (instance == null) {
            synchronized (SdkDispatcher.class) {
                if (instance == null) {
                    instance = new SdkDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A null payload is sent as an empty array. The result is the service's reply, or null when no
     * service is set or the remote call throws.
     */
    public byte[] dispatchAction(String action, byte[] buf) {
        LogUtils.i(tag, "sdk dispatch action:" + action + " data:" + (buf == null ? "null" : new String(buf)));
        if (buf == null) {
            buf = new byte[0];
        }
        if (service != null) {
            try {
                return service.actionCall(context.getPackageName(), action, buf);
            } catch (RemoteException e) {
                LogUtils.e(tag, e.toString());
            }
        }
        return null;
    }

    public void setService(IWeCarSpeechSdkService service) {
        LogUtils.t(tag, "+handlerSdkServiceStateChange(), service:" + (service == null ? "null" : "ok"));
        this.service = service;
        LogUtils.t(tag, "-handlerSdkServiceStateChange(), service:" + (service != null ? "ok" : "null"));
    }

    public void setContext(Context context){
        // Keeps the application context, whose package name identifies this app on every
        // dispatched action.
        this.context = context.getApplicationContext();
    }
}
