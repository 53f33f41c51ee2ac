/*
 * Process-wide logger that writes each message both to logcat and to a file logger. All static
 * methods go through a single instance, and init must run before any log call, or _log throws
 * IllegalStateException. The logcat tag is the init prefix plus the caller's tag, and the file
 * logger gets the unprefixed tag and the raw level.
 */
package com.galmero.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ReglinkLog {
	public static final int LogLevel_MQTT = 8;
	/**
	 * The one instance every static method uses; the fields set by init are shared by the whole
	 * process.
	 */
	static final ReglinkLog instance = new ReglinkLog();
	static final String TAG = "ReglinkLog";
	SimplerFileLogger simplerFileLogger;
	private String logcatPrefix = "";

	private String makeTag(String tag) {
		return (logcatPrefix + tag);
	}

	/**
	 * Later calls return early, so the path and prefix from the first call stay. The closing d
	 * call works because simplerFileLogger is set by then; the version stays empty if the package
	 * lookup fails.
	 */
	private void _init(Application application, String relPath, String prefix) {
		if (simplerFileLogger != null) {
			return;
		}

		logcatPrefix = prefix;

		simplerFileLogger = new SimplerFileLogger(relPath, android.os.Process.myPid());
		simplerFileLogger.init();

		String packageName = application.getPackageName();
		String version = "";
		PackageInfo packageInfo = null;
		try {
			packageInfo = application.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null) {
			version = packageInfo.versionName;
		}
		d(TAG, "Package: " + application.getPackageName() + ", version: " + version);
	}
	/**
	 * A null tag or message prints a stack trace and drops the entry without throwing, while
	 * logging before init throws.
	 */
	private void _log(int level, String tag, String msg) {
		if (tag == null || msg == null) {
			Throwable throwable = new Exception("ReglinkLog invalid parameter");
			throwable.printStackTrace();
			return;
		}
		if (simplerFileLogger == null) {
			throw new IllegalStateException("init has not been called yet");
		}

		//使用Log.d，Log.v，Log.w，Log.e，输出能够分等级显示，不使用__android_log_print。
		switch (level) {
			// Example: with prefix "App_" and tag "Net" the logcat tag is "App_Net".
			case Log.INFO:
				Log.i(makeTag(tag), msg);
				break;
			case Log.DEBUG:
				Log.d(makeTag(tag), msg);
				break;
			case Log.WARN:
				Log.w(makeTag(tag), msg);
				break;
			case Log.ERROR:
				Log.e(makeTag(tag), msg);
				break;
			case Log.VERBOSE:
				Log.v(makeTag(tag), msg);
				break;
			// The MQTT level 8 lies outside Android's standard priorities 2 to 7; logcat shows it
			// as debug, and any other unknown level appears as info.
			case LogLevel_MQTT:
				Log.d(makeTag(tag), msg);
				break;
			default:
				Log.i(makeTag(tag), msg);
				break;
		}

		if (simplerFileLogger != null) {
			simplerFileLogger.log(level, tag, msg);
		}
	}
	private static void log(int level, String tag, String msg) {
		instance._log(level, tag, msg);
	}
	public static void d(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}
	public static void e(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}
	public static void i(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}
	public static void v(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}
	public static void w(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}
	public static void logMqtt(String tag, String msg) {
		log(LogLevel_MQTT, tag, msg);
	}
	public static void init(Application application, String relPath , String prefix) {
		instance._init(application, relPath, prefix);
	}
}
