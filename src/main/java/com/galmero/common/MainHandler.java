/*
 * Wraps one static Handler bound to the main looper, so any thread can run code or show toasts on
 * the UI thread.
 */
package com.galmero.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable){
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, int delay){
        // The delay is in milliseconds, as Handler.postDelayed expects.
        handler.postDelayed(runnable, delay);
    }

    public static void longToast(final Context ctx, final String string){
        // Posting lets background threads call this safely for toasts. Toast here is this
        // package's own class, not the Android widget.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.longToast(ctx, string);
            }
        });
    }

    public static void shortToast(final Context ctx, final String string){
        post(new Runnable() {
            @Override
            public void run() {
                Toast.shortToast(ctx, string);
            }
        });
    }
}
