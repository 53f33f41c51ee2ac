/*
 * Provides Handlers that run on background HandlerThreads named "UiWorkHandler". getSharedHandler
 * starts one process-wide thread on first use and caches a Handler on its Looper, so every caller
 * posts to the same queue. newHandler starts a new thread on every call, with an optional
 * Handler.Callback. The callback must be set before getHandler first runs, because the Handler is
 * built once and then cached.
 */
package com.galmero.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class RlThreadHandler extends HandlerThread {
    private static Handler staticHandler;
    private static RlThreadHandler sharedInstance;

    private Handler handler_;
    private Handler.Callback callback;

    private RlThreadHandler() {
        super("UiWorkHandler");
    }

    public static synchronized Handler getSharedHandler() {
        if (staticHandler == null) {
            if (sharedInstance == null) {
                sharedInstance = new RlThreadHandler();
                sharedInstance.start();
            }

            // HandlerThread.getLooper waits until the started thread has prepared its Looper, so
            // the Handler is never built before the thread is ready.
            staticHandler = new Handler(sharedInstance.getLooper());
        }

        return staticHandler;
    }

    public static synchronized Looper getSharedLooper() {
        return getSharedHandler().getLooper();
    }

    public static Handler newHandler() {
        return newHandler(null);
    }

    public static Handler newHandler(Handler.Callback callback) {
        RlThreadHandler handler = new RlThreadHandler();
        handler.setCallback(callback);
        handler.start();
        return handler.getHandler();
    }

    public Handler getHandler() {
        if (handler_ == null)
            handler_ = callback != null
                    ? new Handler(getLooper(), callback)
                    : new Handler(getLooper());

        return handler_;
    }

    void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }
}
