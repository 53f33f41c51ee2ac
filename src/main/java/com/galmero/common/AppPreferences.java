/*
 * Reads and writes typed preference values by calling a content provider at URI, not by touching
 * local storage. Each typed getter sends a Bundle holding only its ValueType_* code through the
 * "get" call, with the key as the call's argument. Each typed setter wraps its value under
 * KValueInBundle, adds the type code, and sends it through "set". The Context overloads take the
 * context's ContentResolver and forward to the ContentResolver forms. Scalar and String getters
 * fall back to the caller's default when the provider returns no Bundle or the Bundle lacks the
 * value.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 *  App preferences in {@code ContentProvider}.
 *  
 */
public class AppPreferences {
	
	/** The uri is binding with an unique preferences. */
	public final static Uri URI = Uri.parse("content://com.galmero.services.provider.app_prefs");
	
	/**
	 * KValueType carries the ValueType_* code in both the request Bundle and the value Bundle.
	 * KValueInBundle is the key under which the value itself travels, on the way out and on the
	 * way back.
	 */
	public static final String KValueType = "value_type";
	public static final String KValueInBundle = "value";
	
	/** The method to set value */
	public static final String CallSetCmd = "set";
	/** The method to get value */
	public static final String CallGetCmd = "get";

	
	/**
	 * These codes tell the provider how to read or store a value, so a getter and a setter for the
	 * same key must use the same code.
	 */
	public static final int ValueType_Int = 0;
	public static final int ValueType_String = 1;
	public static final int ValueType_Bool = 2;
	public static final int ValueType_Double = 3;
	public static final int ValueType_Bundle = 4;
	
	public static final int SettingChangedId = 1;
	/** Returns preference value with an identifier key. */
	private static Bundle getValue(ContentResolver resolver, String key, int type) {
		Bundle opts = new Bundle();
		opts.putInt(KValueType, type);
		
		// The key travels as the call's string argument. The result may be null, and every typed
		// getter treats that as "no value".
		return resolver.call(URI, CallGetCmd, key, opts);
	}
	
	/** Put value to preferences with an identifier key. */
	private static void putValue(ContentResolver resolver, String key, Bundle value, int type) {
		
		// The type code goes into the same Bundle that holds the value, so the provider gets value
		// and type together as one set of extras.
		value.putInt(KValueType, type);

		resolver.call(URI, CallSetCmd, key, value);
	}

	public static String getString(ContentResolver resolver, String key, String defValue) {
		Bundle bResult = getValue(resolver, key, ValueType_String);
		if (bResult == null) return defValue;
		// There are two fallbacks: a null Bundle returns defValue at once, and a Bundle without
		// the key also yields defValue. For example, if the provider answers with an empty Bundle,
		// getString(r, "k", "x") returns "x".
		return bResult.getString(KValueInBundle, defValue);
	}
	
	public static int getInt(ContentResolver resolver, String key, int defValue) {
		Bundle bResult = getValue(resolver, key, ValueType_Int);
		
		if (bResult == null) return defValue;
		return bResult.getInt(KValueInBundle, defValue);
	}
	
	public static boolean getBoolean(ContentResolver resolver, String key, boolean defValue) {
		Bundle bResult = getValue(resolver, key, ValueType_Bool);
		
		if (bResult == null) return defValue;
		return bResult.getBoolean(KValueInBundle, defValue);
	}
	
	public static double getDouble(ContentResolver resolver, String key, double defValue) {
		Bundle bResult = getValue(resolver, key, ValueType_Double);
		
		if (bResult == null) return defValue;
		return bResult.getDouble(KValueInBundle, defValue);
	}
	
	public static Bundle getBundle(ContentResolver resolver, String key) {
		Bundle bResult = getValue(resolver, key, ValueType_Bundle);
		// This getter has no default. It returns null both when the provider returns nothing and
		// when the reply holds no nested Bundle.
		if (bResult == null) return null;
		
		return bResult.getBundle(KValueInBundle);
	}
	
	public static void putString(ContentResolver resolver, String key, String value) {
		Bundle bValue = new Bundle();
		bValue.putString(KValueInBundle, value);
		putValue(resolver, key, bValue, ValueType_String);
	}
	
	public static void putInt(ContentResolver resolver, String key, int value) {
		Bundle bValue = new Bundle();
		bValue.putInt(KValueInBundle, value);
		
		putValue(resolver, key, bValue, ValueType_Int);
	}
	
	public static void putBoolean(ContentResolver resolver, String key, boolean value) {
		Bundle bValue = new Bundle();
		bValue.putBoolean(KValueInBundle, value);
		
		putValue(resolver, key, bValue, ValueType_Bool);
	}
	
	public static void putDouble(ContentResolver resolver, String key, double value) {
		Bundle bValue = new Bundle();
		bValue.putDouble(KValueInBundle, value);
		
		putValue(resolver, key, bValue, ValueType_Double);
	}
	
	public static void putBundle(ContentResolver resolver, String key, Bundle value) {
		Bundle bValue = new Bundle();
		// The caller's Bundle is nested under KValueInBundle instead of being sent directly, so
		// its own keys cannot collide with KValueType.
		bValue.putBundle(KValueInBundle, value);
		
		putValue(resolver, key, bValue, ValueType_Bundle);
	}
	
	/**
	 * This and the Context overloads below only resolve the ContentResolver, so they behave
	 * exactly like the ContentResolver forms above.
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBoolean(context.getContentResolver(), key, defValue);
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean(context.getContentResolver(), key, value);
	}
	
	public static double getDouble(Context context, String key, double defValue) {
		return getDouble(context.getContentResolver(), key, defValue);
	}
	
	public static void putDouble(Context context, String key, double value) {
		putDouble(context.getContentResolver(), key, value);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getInt(context.getContentResolver(), key, defValue);
	}
	
	public static void putInt(Context context, String key, int value) {
		putInt(context.getContentResolver(), key, value);
	}
	
	public static String getString(Context context, String key, String defValue) {
		return getString(context.getContentResolver(), key, defValue);
	}
	
	public static void putString(Context context, String key, String value) {
		putString(context.getContentResolver(), key, value);
	}

	public static void putBundle(Context context, String key, Bundle value) {
		putBundle(context.getContentResolver(), key, value);
	}
	
	public static Bundle getBundle(Context context, String key) {
		return getBundle(context.getContentResolver(), key);
	}

}
