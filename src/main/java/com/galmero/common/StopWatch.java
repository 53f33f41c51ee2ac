/*
 * Measures uptime milliseconds since construction or the last reset and logs the elapsed time
 * under the current tag.
 */
package com.galmero.common;

import android.os.SystemClock;

public class StopWatch {
    private static final String TAG = "elapsed";
    long begin;
    String tag = "";

    public StopWatch(String tag) {
        this.tag = tag;
        this.begin = SystemClock.uptimeMillis();
    }

    public void done() {
        long elapsed = this.elapsed();
        LogUtil.LOGI(TAG, tag + " 用时:" + elapsed);
    }

    /**
     * Logs with the old tag, then restarts timing under the new one.
     */
    public void doneAndReset(String tag) {
        long elapsed = SystemClock.uptimeMillis() - begin;
        LogUtil.LOGI(TAG, this.tag + " 用时:" + elapsed);
        this.reset(tag);
    }

    public long elapsed() {
        return SystemClock.uptimeMillis() - begin;
    }

    public void reset(String tag) {
        this.tag = tag;
        this.begin = SystemClock.uptimeMillis();
    }
}
