package com.tencent.wecarspeech.sdk.util;

import android.util.Log;

/**
 * SDK logger. setOpenLog switches all output on or off; t() also needs enableTraceLog.
 */
public class LogUtils {
    public static boolean enableTraceLog = false;
    private static boolean sOpenLog = true;

    public static void setOpenLog(boolean open) {
        sOpenLog = open;
    }

    public static void t(String tag, String msg) {
        if (sOpenLog && enableTraceLog) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sOpenLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sOpenLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sOpenLog) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sOpenLog) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sOpenLog) {
            Log.e(tag, msg, tr);
        }
    }
}
