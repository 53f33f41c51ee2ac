/*
 * Static helpers that inspect and control apps and activities. They query enabled, installed,
 * running and foreground state through PackageManager and ActivityManager, launch activities in a
 * new task with a toast on failure, and perform system actions such as force-stopping, disabling,
 * rebooting and shutting down. Several helpers call hidden platform methods through reflection or
 * send system broadcasts, so they only take effect when the calling app holds the matching
 * system-level permissions. Most failures are caught and logged or passed to ExceptionHandler.
 */
package com.galmero.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityUtil {

    /**
     * Used by every launchNewTask variant; SINGLE_TOP reuses the target activity when it is
     * already at the top of its task.
     */
    private static final int NEW_TASK_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    private static final String TAG = ActivityUtil.class.getSimpleName();

    /**
     * Returns early when the context is null, the package name is empty, or the app is already
     * disabled by the user. Otherwise it force-stops the app before marking it disabled-by-user,
     * and any exception is logged and swallowed.
     */
    public static void disableApp(Context context, String packageName) {
        LogUtil.LOGI(TAG, "disableApp::packageName : " + packageName);
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean isEnable = isAppEnable(context, packageName);
        if (!isEnable) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            forceStopApp(context, packageName);
            packageManager.setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        } catch (Exception e) {
            LogUtil.LOGI(TAG, "disableApp::e.getMessage() : " + e.getMessage());
            e.getStackTrace();
        }
    }

    /**
     * Resets the package to its manifest default unless it is already there. Unlike disableApp it
     * catches nothing, so an unknown package name lets the PackageManager's
     * IllegalArgumentException reach the caller.
     */
    public static void enableApp(PackageManager packageManager, String packageName) {
        int state = packageManager.getApplicationEnabledSetting(packageName);
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            packageManager.setApplicationEnabledSetting(packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        }
    }

    /**
     * Calls the hidden ActivityManager.forceStopPackage through reflection. If the method is
     * missing or not accessible, or throws inside, the error is logged and the call has no effect.
     */
    public static void forceStopApp(Context context, String packageName) {
        LogUtil.LOGI(TAG, "forceStopApp::packageName : " + packageName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Method method;
        try {
            method = Class.forName("android.app.ActivityManager").getMethod("forceStopPackage",
                    String.class);
            method.invoke(am, packageName);
        } catch (NoSuchMethodException e) {
            LogUtil.LOGI(TAG, "forceStopApp::packageName : " + e.toString());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            LogUtil.LOGI(TAG, "forceStopApp::packageName : " + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.LOGI(TAG, "forceStopApp::packageName : " + e.toString());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtil.LOGI(TAG, "forceStopApp::packageName : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Asks for at most one recent task, skipping unavailable ones, and returns it, or null when
     * the list is empty.
     */
    public static ActivityManager.RecentTaskInfo getForegroundTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> taskInfo = am.getRecentTasks(1,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (taskInfo.size() > 0) {
            return taskInfo.get(0);
        } else {
            return null;
        }
    }

    /**
     * Only the disabled-by-user state counts as disabled, so the default, enabled and other
     * disabled states all return true. A null context or a lookup error returns false.
     */
    public static boolean isAppEnable(Context context, String packageName) {
        boolean isEnable = false;
        if (context == null) {
            return false;
        }
        LogUtil.LOGI(TAG, "isAppEnable::packageName : " + packageName);
        PackageManager packageManager = context.getPackageManager();
        try {
            int state = packageManager.getApplicationEnabledSetting(packageName);
            isEnable = !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
        } catch (Exception e) {
            LogUtil.LOGI(TAG, "isAppEnable::e.getMessage() : " + e.getMessage());
            e.getStackTrace();
        }
        LogUtil.LOGI(TAG, "isAppEnable::isEnable : " + isEnable);
        return isEnable;
    }

    /**
     * Compares the package name with the component of the most recent task's base intent; with no
     * recent tasks the result is false.
     */
    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> taskInfo = am.getRecentTasks(1,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (taskInfo.size() > 0) {
            String foregroundPackageName = taskInfo.get(0).baseIntent.getComponent()
                    .getPackageName();
            return packageName.equals(foregroundPackageName);
        } else {
            return false;
        }
    }

    /**
     * Presence is judged by whether getPackageInfo throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Scans up to 30 running tasks and counts a match only when both the top and the base activity
     * belong to the package, so a task that merely contains one of its activities does not
     * qualify.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo runninginfo : info) {
            String top = runninginfo.topActivity.getPackageName();
            String base = runninginfo.baseActivity.getPackageName();
            if (top.equals(packageName) && base.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When ai is null, resolves the activity that currently answers MAIN/HOME and compares both
     * its package and class name with comp; a caller can pass an already resolved ai to skip that
     * lookup.
     */
    public static boolean isCurrentHomeActivity(Context context, ComponentName comp,
            ActivityInfo ai) {
        if (ai == null) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final PackageManager pm = context.getPackageManager();
            ai = intent.resolveActivityInfo(pm, 0);
        }
        return ai != null && ai.packageName.equals(comp.getPackageName())
                && ai.name.equals(comp.getClassName());
    }

    /**
     * Walks every running process and its package list and returns true at the first process
     * hosting the package; a null or empty process list gives false.
     */
    public static boolean isPackageRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] pkgList = process.pkgList;
            if (pkgList == null) {
                continue;
            }
            for (String pkg : pkgList) {
                if (packageName.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A SecurityException is swallowed silently; other failures are only logged.
     */
    public static void launchHome(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);

            context.startActivity(intent);
        } catch (SecurityException cause) {

        } catch (Exception cause) {
            LogUtil.LOGE("launchHome", cause.toString());
        }
    }

    /**
     * Replaces any intent flags with NEW_TASK_FLAG. A SecurityException is silent, and other
     * failures show a long toast naming the component.
     */
    public static void launchNewTask(Context context, ComponentName component) {
        try {
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.setFlags(NEW_TASK_FLAG);

            context.startActivity(intent);
        } catch (SecurityException cause) {

        } catch (Exception cause) {
            LogUtil.LOGE("launchNewTask", cause.toString());
            MainHandler.longToast(context, context.getString(R.string.toast_could_not_start_component)
                    + component);
        }
    }

    /**
     * Adds to the caller's flags rather than replacing them, so flags set before the call, such as
     * NO_ANIMATION from launchNoAnimation, are kept.
     */
    public static void launchNewTask(Context context, Intent intent) {
        try {
            intent.addFlags(NEW_TASK_FLAG);

            context.startActivity(intent);
        } catch (SecurityException cause) {

        } catch (Exception cause) {
            LogUtil.LOGE("launchNewTask", cause.toString());
            MainHandler.longToast(context, context.getString(R.string.toast_could_not_start_activity)
                    + intent.toString());
        }
    }

    public static void launchNewTask(Context context, String action) {
        try {
            Intent intent = new Intent(action);
            intent.setFlags(NEW_TASK_FLAG);

            context.startActivity(intent);
        } catch (SecurityException cause) {

        } catch (Exception cause) {
            LogUtil.LOGE("launchNewTask", cause.toString());
            MainHandler.longToast(context, context.getString(R.string.toast_could_not_start_action) + action);
        }
    }

    public static void launchNoAnimation(Context context, ComponentName component) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setComponent(component);
        launchNewTask(context, intent);
    }

    /**
     * Sends the reboot action as a broadcast with three integer extras, so the outcome depends on
     * a receiver for that action; errors while sending go to ExceptionHandler.
     */
    public static void reboot(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.REBOOT");
            intent.putExtra("nowait", 1);
            intent.putExtra("interval", 1);
            intent.putExtra("window", 0);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Gets the power service binder from ServiceManager, wraps it with
     * IPowerManager.Stub.asInterface and invokes shutdown(false, null, true) through reflection.
     * Any failure, including a signature mismatch, goes to ExceptionHandler.
     */
    public static void shutdown(Context context) {
        try {
            Class c = Class.forName("android.os.ServiceManager");
            Method method = c.getMethod("getService", java.lang.String.class);

            Object bindObject = method.invoke(null, "power");
            c = Class.forName("android.os.IPowerManager$Stub");
            method = c.getMethod("asInterface", IBinder.class);

            Object powerManageObject = method.invoke(null, bindObject);
            c = powerManageObject.getClass();
            method = c.getMethod("shutdown",
                    new Class[] {boolean.class, String.class, boolean.class });
            method
                    .invoke(powerManageObject, new Object[] {false, null, true });
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }
}
