/*
 * Reads and writes typed settings through a content provider's call() method, and tells registered
 * observers when a setting changes. Each static getter or setter wraps its value in a Bundle with
 * a type code and sends the "get" or "set" command to the provider URI; read failures fall back to
 * the caller's default. An instance subscribes to the settings-changed broadcast of the "Message"
 * service through a binder callback, and onDroidMessage passes each changed key to the matching
 * observers. onResume and registerContentObserver connect, onPause disconnects but keeps
 * observers, and onDestroy also drops them.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Preferences {
	private static final String TAG = "Preferences";
	/**
	 * Every get and set request goes to this authority through ContentResolver.call rather than
	 * query or insert.
	 */
	public static final Uri URI = Uri.parse("content://com.galmero.services.provider.preferences");
	public static final int SettingChangedId = 0;
	/**
	 * Request and reply keys: value_type holds one of the ValueType codes, def_value holds the
	 * caller's default on reads, and value holds the stored value on writes and in replies.
	 */
	public static final String KValueType = "value_type";
	public static final String KDefValue = "def_value";
	public static final String KValueInBundle = "value";
	public static final String CallSetCmd = "set";
	public static final String CallGetCmd = "get";
	/**
	 * Type codes written under KValueType on every request; a getter and the setter of the same
	 * type use the same code.
	 */
	public static final int ValueType_Int = 0;
	public static final int ValueType_String = 1;
	public static final int ValueType_Bool = 2;
	public static final int ValueType_Double = 3;
	public static final int ValueType_Bundle = 4;
	private IMessageService messageService;
	private IMessageClient messageClient;
	private PreferencesCallback callback;
	/**
	 * Guards messageService, messageClient and callback; the observers list is guarded separately
	 * by synchronizing on the list itself.
	 */
	private Object lock = new Object();
	/**
	 * Held weakly so a Preferences owned by an activity does not keep that activity alive; once it
	 * is collected, registerMessageCallback returns false.
	 */
	private WeakReference<Context> context;
	private ArrayList<ContentObserver> observers = new ArrayList<ContentObserver>();
	
	/**
	 * The remote service holds this stub, so it reaches its Preferences only through a weak
	 * reference; messages arriving after the owner is collected are dropped.
	 */
	private static class PreferencesCallback extends IMessageCallback.Stub {
		final WeakReference<Preferences> mInstance;
		PreferencesCallback(Preferences preferences) {
			mInstance = new WeakReference<Preferences>(preferences);
		}
		@Override
		public void handleMessage(Message message) {
			Preferences owner = mInstance.get();
			if(owner == null){
				return;
			}
			owner.onDroidMessage(message);
		}
	}
	/**
	 * Unregisters only when both the client and the service are set, but clears both either way so
	 * the next registerMessageCallback builds a fresh connection; the callback stub itself is kept
	 * and reused.
	 */
	void unregisterMessageCallback() {
		synchronized(lock) {
			if (messageClient != null && messageService != null) {
				try {
					messageService.unregisterCallback(callback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			messageClient = null;
			messageService = null;
		}
	}
	/**
	 * Returns true when a subscription already exists or has just been made. Because it returns at
	 * once when messageClient is set, repeated onResume calls do not register twice.
	 */
	boolean registerMessageCallback() {
		if(!isContextAvailable()){
			return false;
		}
		synchronized(lock) {
			if (callback == null) {
				callback = new PreferencesCallback(this);
			}
			if (messageClient == null) {
				try {
					if(ServiceManager.getDroidService() == null){
						return false;
					}
					messageService = IMessageService.Stub.asInterface(ServiceManager.getDroidService().getService("Message"));
					if (messageService == null) {
						return false;
					}
					// If this returns null, messageService stays set but messageClient stays null,
					// so the next call repeats the whole lookup and registration.
					messageClient = messageService.registerCallback(callback);
					if (messageClient == null) {
						return false;
					}
					// The id is the package name plus a suffix, e.g. package a.b gives
					// "a.b-PreferencesObserver".
					messageClient.setId(getContext().getPackageName() + "-PreferencesObserver");
					// Subscribes only to SettingsChanged, the single code onDroidMessage acts on.
					int[] what = {Broadcast.SettingsChanged};
					messageClient.subscribe(what);
				} catch (RemoteException e) {
					e.printStackTrace();
					// Resetting messageClient makes the connection read as absent, so the next
					// call retries from the start.
					messageClient = null;
					return false;
				}
			}
			return true;
		}
	}
	public void onCreate() {
	}
	public void onDestroy() {
		unregisterMessageCallback();
		// Unlike onPause, this drops every observer, so they must be registered again after a new
		// onCreate.
		synchronized(observers){
			observers.clear();
		}
	}
	public void onResume() {
		registerMessageCallback();
	}
	public void onPause() {
		unregisterMessageCallback();
	}
	public Preferences(Context _context) {
		context = new WeakReference<Context>(_context);
	}
	private Context getContext() {
		return context.get();
	}
	private boolean isContextAvailable() {
		return getContext() != null;
	}
	public void registerContentObserver(String key, ContentObserver observer) {
		// Connects the message callback first, so an observer registered outside the lifecycle
		// still receives changes while the context is alive; this happens even when observer is
		// null.
		onResume();
		synchronized(observers){
			if(observer != null){
				observer.setKey(key);
				// Duplicates are not checked; the same observer added twice is dispatched twice
				// per change.
				observers.add(observer);
			}
		}
	}
	public void registerContentObserver(String keys[], ContentObserver observer) {
		onResume();
		synchronized(observers){
			if (observer != null) {
				observer.setKey(keys);
				observers.add(observer);
			}
		}
	}
	public void unregisterContentObserver(ContentObserver observer) {
		synchronized(observers){
			if (observer != null) {
				// Walks backwards so remove(i) shifts only entries already visited; removes every
				// occurrence, matched by identity, not equals.
				for(int i = observers.size() - 1; i >= 0; --i){
					if(observers.get(i) == observer){
						observers.remove(i);
					}
				}
			}
		}
	}
	/**
	 * Any exception from the provider call is logged and becomes null, which each typed getter
	 * turns into its default.
	 */
	private static Bundle getValue(ContentResolver resolver,  String key, Bundle def_value) {
		Bundle result = null;
		try {
			result = resolver.call(URI, CallGetCmd, key, def_value);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return result;
	}
	private static void putValue(ContentResolver resolver, String key, Bundle value, int type) {
		// The type code goes into the same Bundle that carries the value; a failed write is only
		// logged, so the caller gets no signal.
		value.putInt(KValueType, type);
		try {
			resolver.call(URI, CallSetCmd, key, value);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	public static Bundle getBundle(Context context, String key) {
		// The cast selects the Bundle overload of buildDefValue, since a bare null would match the
		// Bundle, Double and String overloads. Returns null when the call fails or the reply has
		// no Bundle under "value".
		Bundle value = getValue(context.getContentResolver(), key, buildDefValue((Bundle)null));
		if(value == null){
			return null;
		}
		return value.getBundle(KValueInBundle);
	}
	public static Bundle getBundle(ContentResolver resolver, String key) {
		Bundle value = getValue(resolver, key, buildDefValue((Bundle)null));
		if(value == null){
			return null;
		}
		return value.getBundle(KValueInBundle);
	}
	public static double getDouble(Context context, String key, double def_value) {
		// Double.valueOf selects the Double overload of buildDefValue. The default is used twice:
		// it is sent to the provider, and it is returned here when the reply is null or has no
		// double under "value". For example, getDouble(ctx, "k", 1.5) with the provider
		// unreachable returns 1.5.
		Bundle value = getValue(context.getContentResolver(), key, buildDefValue(Double.valueOf(def_value)));
		if(value == null){
			return def_value;
		}
		return value.getDouble(KValueInBundle, def_value);
	}
	public static double getDouble(ContentResolver resolver, String key, double def_value) {
		Bundle value = getValue(resolver, key, buildDefValue(Double.valueOf(def_value)));
		if(value == null){
			return def_value;
		}
		return value.getDouble(KValueInBundle, def_value);
	}
	public static int getInt(Context context, String key, int def_value) {
		Bundle value = getValue(context.getContentResolver(), key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getInt(KValueInBundle, def_value);
	}
	public static int getInt(ContentResolver resolver, String key, int def_value) {
		Bundle value = getValue(resolver, key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getInt(KValueInBundle, def_value);
	}
	public static String getString(Context context, String key, String def_value) {
		Bundle value = getValue(context.getContentResolver(), key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getString(KValueInBundle, def_value);
	}
	public static String getString(ContentResolver resolver, String key, String def_value) {
		Bundle value = getValue(resolver, key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getString(KValueInBundle, def_value);
	}
	public static boolean getBoolean(Context context, String key, boolean def_value){
		Bundle value = getValue(context.getContentResolver(), key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getBoolean(KValueInBundle, def_value);
	}
	public static boolean getBoolean(ContentResolver resolver, String key, boolean def_value){
		Bundle value = getValue(resolver, key, buildDefValue(def_value));
		if(value == null){
			return def_value;
		}
		return value.getBoolean(KValueInBundle, def_value);
	}

	/**
	 * Each overload builds the extras of a get request: the type code plus the caller's default
	 * under def_value.
	 */
	private static Bundle buildDefValue(int value){
		Bundle bundle = new Bundle();
		bundle.putInt(KValueType, ValueType_Int);
		bundle.putInt(KDefValue, value);
		return bundle;
	}
	private static Bundle buildDefValue(Bundle value){
		Bundle bundle = new Bundle();
		bundle.putInt(KValueType, ValueType_Bundle);
		bundle.putBundle(KDefValue, value);
		return bundle;
	}
	private static Bundle buildDefValue(Double value){
		Bundle bundle = new Bundle();
		bundle.putInt(KValueType, ValueType_Double);
		bundle.putDouble(KDefValue, value.doubleValue());
		return bundle;
	}
	private static Bundle buildDefValue(String value){
		Bundle bundle = new Bundle();
		bundle.putInt(KValueType, ValueType_String);
		bundle.putString(KDefValue, value);
		return bundle;
	}
	private static Bundle buildDefValue(boolean value){
		Bundle bundle = new Bundle();
		bundle.putInt(KValueType, ValueType_Bool);
		bundle.putBoolean(KDefValue, value);
		return bundle;
	}
	/**
	 * Setters wrap the value under "value" in a fresh Bundle, and putValue adds the type code. The
	 * Context and ContentResolver forms differ only in where the resolver comes from.
	 */
	public static void putInt(Context context, String key, int value){
		Bundle b = new Bundle();
		b.putInt(KValueInBundle, value);
		putValue(context.getContentResolver(), key, b, ValueType_Int);
	}
	public static void putInt(ContentResolver resolver, String key, int value){
		Bundle b = new Bundle();
		b.putInt(KValueInBundle, value);
		putValue(resolver, key, b, ValueType_Int);
	}
	public static void putBundle(Context context, String key, Bundle value){
		Bundle b = new Bundle();
		b.putBundle(KValueInBundle, value);
		putValue(context.getContentResolver(), key, b, ValueType_Bundle);
	}
	public static void putBundle(ContentResolver resolver, String key, Bundle value){
		Bundle b = new Bundle();
		b.putBundle(KValueInBundle, value);
		putValue(resolver, key, b, ValueType_Bundle);
	}
	public static void putDouble(Context context, String key, double value){
		Bundle b = new Bundle();
		b.putDouble(KValueInBundle, value);
		putValue(context.getContentResolver(), key, b, ValueType_Double);
	}
	public static void putDouble(ContentResolver resolver, String key, double value){
		Bundle b = new Bundle();
		b.putDouble(KValueInBundle, value);
		putValue(resolver, key, b, ValueType_Double);
	}
	public static void putString(Context context, String key, String value){
		Bundle b = new Bundle();
		b.putString(KValueInBundle, value);
		putValue(context.getContentResolver(), key, b, ValueType_String);
	}
	public static void putString(ContentResolver resolver, String key, String value){
		Bundle b = new Bundle();
		b.putString(KValueInBundle, value);
		putValue(resolver, key, b, ValueType_String);
	}
	public static void putBoolean(Context context, String key, boolean value){
		Bundle b = new Bundle();
		b.putBoolean(KValueInBundle, value);
		putValue(context.getContentResolver(), key, b, ValueType_Bool);
	}
	public static void putBoolean(ContentResolver resolver, String key, boolean value){
		Bundle b = new Bundle();
		b.putBoolean(KValueInBundle, value);
		putValue(resolver, key, b, ValueType_Bool);
	}
	/**
	 * Acts only on SettingsChanged messages whose string parameter is non-null. It holds the
	 * observer list lock while dispatching, and passes the key to each observer whose containsKey
	 * accepts it.
	 */
	private void onDroidMessage(Message msg) {
		if (msg.what() == Broadcast.SettingsChanged) {
			String key = msg.paramString();
			if (key != null) {
				synchronized(observers){
					for(ContentObserver observer : observers){
						if(observer == null)continue;
						if(observer.containsKey(key)){
							observer.dispatchOnChange(key);
						}
					}
				}
			}
		}
	}
}
