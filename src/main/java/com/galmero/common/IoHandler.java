/*
 * Runs background work on one shared HandlerThread that starts when the class first loads. Every
 * posted runnable and every handler from newHandler shares that looper, so tasks run one at a time
 * in the order they were posted. The two-argument runOnIoThread variants run the task there and
 * then notify a handler the caller supplies.
 */
package com.galmero.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class IoHandler {
    private static HandlerThread sIoHandlerThread = new HandlerThread("IoHandlerThread");
    private static Handler ioHandler;
    static {
        sIoHandlerThread.start();
        ioHandler = new Handler(sIoHandlerThread.getLooper());
    }

    public static Looper getLooper() {
        return sIoHandlerThread.getLooper();
    }

    public static Handler newHandler() {
        return new Handler(getLooper());
    }

    public static Handler newHandler(Handler.Callback callback) {
        return new Handler(getLooper(), callback);
    }

    public static void runOnIoThread(Runnable r) {
        ioHandler.post(r);
    }

    public static void runOnIoThread(final Runnable r, final Handler mainHandler, final int msgId) {
        // The arguments are checked on the calling thread, so a null fails when the task is
        // posted, not later on the IO thread.
        if(r == null || mainHandler == null) {
            throw new NullPointerException("参数不能有NULL");
        }
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                r.run();
                // Sent only after r returns normally; if r throws, mainHandler receives nothing.
                mainHandler.sendEmptyMessage(msgId);
            }
        });
    }

    public static void runOnIoThread(final Runnable r, final Handler mainHandler, final Runnable completeRunnable) {
        if(r == null || mainHandler == null || completeRunnable == null) {
            throw new NullPointerException("参数不能有NULL");
        }
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                r.run();
                mainHandler.post(completeRunnable);
            }
        });
    }
}
