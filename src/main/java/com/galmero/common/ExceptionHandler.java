package com.galmero.common;

import android.util.Log;

/**
 * Where the library's caught exceptions go: they are logged with their stack trace.
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void handleException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
