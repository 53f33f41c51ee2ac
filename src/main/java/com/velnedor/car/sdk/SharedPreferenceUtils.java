/*
 * Stores and reads single values in the private preferences file "share_data". The typed accessor
 * is chosen from the runtime class of the value or the default. putPreference writes String,
 * Integer, Boolean, Float and Long natively. getPreference reads those same five through the class
 * of the default it is given.
 */
package com.velnedor.car.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

public class SharedPreferenceUtils {
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as text; a Double 2.5, for example, becomes the string
            // "2.5" and must be read back with a String default.
            edit.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            if (defaultValue instanceof String) {
                return sharedPreferences.getString(key, (String) defaultValue);
            }
            if (defaultValue instanceof Integer) {
                return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
            }
            if (defaultValue instanceof Boolean) {
                return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            }
            if (defaultValue instanceof Float) {
                return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
            }
            if (defaultValue instanceof Long) {
                return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
            }
            // A default of any other type, or a null default, returns null without reading.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
