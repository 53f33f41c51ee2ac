/*
 * Reaches the platform's android.os.SystemProperties through reflection, looked up once in a
 * static initializer, and falls back to the caller's default whenever a method is missing or its
 * call fails. On devices reporting ro.rk.soc as rk3188, writes go through a su "setprop" command
 * instead of reflection.
 */
package com.galmero.common;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProperties {
    static Class<?> SystemPropertiesClass;
    static Method getMethod;
    static Method setMethod;
    static Method getBooleanMethod;
    private static final String TAG = "SystemProperties";
    /**
     * Read from ro.rk.soc during static initialization; stays false if any earlier reflection step
     * failed.
     */
    static boolean rk3188 = false;

    static {
        // Lookups run in order inside one try, so a failure leaves that method and every later one
        // null, and get and getBoolean then return their defaults.
        try {
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = SystemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            getMethod.setAccessible(true);
            setMethod = SystemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
            setMethod.setAccessible(true);
            getBooleanMethod = SystemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
            getBooleanMethod.setAccessible(true);
            String romChip = get("ro.rk.soc", "null");
            rk3188 = romChip.equals("rk3188");
        } catch (Exception e) {
            LogUtil.LOGE(TAG, e.toString());
        }
    }

    public static String get(String key, String def) {
        if (SystemPropertiesClass != null && getMethod != null) {
            try {
                // get is static, so the Class object passed as receiver is ignored by invoke.
                return (String) getMethod.invoke(SystemPropertiesClass, key, def);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.toString());
            }
            return def;
        } else {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        if (SystemPropertiesClass != null && getBooleanMethod != null) {
            try {
                return (Boolean) getBooleanMethod.invoke(SystemPropertiesClass, key, def);
            } catch (IllegalAccessException ex) {
                Log.e(TAG, ex.toString());
            } catch (InvocationTargetException ex) {
                Log.e(TAG, ex.toString());
            }
            return def;
        } else {
            return def;
        }
    }

    /**
     * key and value are joined with spaces into a single shell command on rk3188; other devices
     * use the reflected setter, and nothing happens if it was not found.
     */
    public static void set(String key, String value) {
        if (rk3188) {
            ReglinkNativeService.getInstance().su("setprop " + key + " " + value);
        } else {
            if (SystemPropertiesClass != null && setMethod != null) {
                try {
                    setMethod.invoke(SystemPropertiesClass, key, value);
                } catch (IllegalAccessException ex) {
                    Log.e(TAG, ex.toString());
                } catch (InvocationTargetException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        }
    }
}
