/*
 * Passes each call unchanged to the matching android.util.Log method, giving the rest of the code
 * one place to route logging.
 */
package com.galmero.common;

import android.util.Log;

public class LogUtil {

	public static void LOGI(String tag, String log) {
		Log.i(tag, log);
	}

	public static void LOGD(String tag, String log) {
		Log.d(tag, log);
	}

	public static void LOGW(String tag, String log) {
		Log.w(tag, log);
	}
	
	public static void LOGE(String tag, String log) {
		Log.e(tag, log);
	}

	public static void LOGE(String tag, String log, Throwable tr) {
		Log.e(tag, log, tr);
	}
}
