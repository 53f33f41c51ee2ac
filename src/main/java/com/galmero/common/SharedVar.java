/*
 * Reads, writes and watches typed values held behind a content provider at URI. The static getters
 * and setters put the value under "value" and a type code under "value_type", then send them
 * through ContentResolver.call with the "get" or "set" command. An instance keeps ContentObservers
 * by key and, while subscribed to the message service reached through the droid service, passes
 * each shared-variable-change broadcast to the observers whose keys include the changed key.
 * onResume or any registerContentObserver call subscribes; onPause and onDestroy unsubscribe.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.parcel.Message;
import com.galmero.services.IDroidService;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 提供一个跨进程的共享值存取与监听功能. 重要: 为了保证生命周期内持续有效, 需要在对应的生命周期函数中调用onCreate/onDestroy, onPause/onResume.
 *
 */

public class SharedVar {
    /**
     * Type codes sent as "value_type" so the provider knows which kind of value to read or store;
     * the getter and the setter for the same key must use the same code, e.g. putInt and getInt
     * both send 0.
     */
    public static final int ValueType_Int = 0;
    public static final int ValueType_String = 1;
    public static final int ValueType_Bool = 2;
    public static final int ValueType_Double = 3;
    public static final int ValueType_Bundle = 4;

    // 内部作为KEY的值
    public static final String KValueInBundle = "value";
    public static final String KValueType = "value_type";

    // 内置事件通知名称
    public static final String KEY_BROADCAST_MSG = "broad.msg";
    public static final String KEY_GEAR = "car.gear";
    public static final String KEY_ACC = "car.acc";
    public static final String KEY_LAMP = "car.lamp";
    public static final String KEY_PARK_BRAKE = "car.park_brake";
    public static final String KEY_REVERSE = "car.reverse";

    public static final String CallGetCmd = "get";
    public static final String CallSetCmd = "set";

    public static final Uri URI = Uri.parse("content://com.galmero.services.provider.sharedvar");

    /**
     * Weak, so a long-lived SharedVar does not keep an Activity alive; once the Context is
     * collected, registerMessageCallback refuses to subscribe.
     */
    private WeakReference<Context> context;
    private ArrayList<ContentObserver> observers = new ArrayList<>();
    private IMessageService messageService = null;
    /**
     * Non-null only while subscribed; registerMessageCallback uses it to decide whether any work
     * is needed, and unregisterMessageCallback clears it.
     */
    private IMessageClient messageClient = null;
    private SharedVarMessageCallback callback;
    /**
     * Serialises registering and unregistering the message callback, separate from the observers
     * lock, so observer dispatch and subscription do not wait on each other.
     */
    private Object locker = new Object();

    public SharedVar(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * @return SharedVar的布尔类型值
     */
    static public boolean getBoolean(ContentResolver r, String key, boolean defaultValue) {
        // A null result from getValue, whether from a failed call or a null reply, returns the
        // default; a reply without the value key also gives the default through Bundle.getBoolean.
        Bundle rsv = getValue(r, key, ValueType_Bool);
        if (rsv == null)
            return defaultValue;

        return rsv.getBoolean(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的布尔类型值
     */
    static public boolean getBoolean(Context context, String key, boolean defaultValue) {
        Bundle rsv = getValue(context.getContentResolver(), key, ValueType_Bool);
        if (rsv == null)
            return defaultValue;

        return rsv.getBoolean(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的Bundle类型值
     */
    static public Bundle getBundle(ContentResolver r, String key) {
        Bundle rsv = getValue(r, key, ValueType_Bundle);
        if (rsv == null)
            return null;

        return rsv.getBundle(KValueInBundle);
    }

    /**
     * @return SharedVar的Bundle类型值
     */
    static public Bundle getBundle(Context context, String key) {
        Bundle rsv = getValue(context.getContentResolver(), key, ValueType_Bundle);
        if (rsv == null)
            return null;

        return rsv.getBundle(KValueInBundle);
    }

    private Context getContext() {
        return context.get();
    }

    /**
     * @return SharedVar的浮点类型值
     */
    static public double getDouble(ContentResolver r, String key, double defaultValue) {
        Bundle rsv = getValue(r, key, ValueType_Double);
        if (rsv == null)
            return defaultValue;

        return rsv.getDouble(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的浮点类型值
     */
    static public double getDouble(Context context, String key, double defaultValue) {
        Bundle rsv = getValue(context.getContentResolver(), key, ValueType_Double);
        if (rsv == null)
            return defaultValue;

        return rsv.getDouble(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的整数类型值
     */
    static public int getInt(ContentResolver r, String key, int defaultValue) {
        Bundle rsv = getValue(r, key, ValueType_Int);
        if (rsv == null)
            return defaultValue;

        return rsv.getInt(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的整数类型值
     */
    static public int getInt(Context context, String key, int defaultValue) {
        Bundle rsv = getValue(context.getContentResolver(), key, ValueType_Int);
        if (rsv == null)
            return defaultValue;

        return rsv.getInt(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的字符串值
     */
    static public String getString(ContentResolver r, String key, String defaultValue) {
        Bundle rsv = getValue(r, key, ValueType_String);
        if (rsv == null)
            return defaultValue;

        return rsv.getString(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的字符串值
     */
    static public String getString(Context context, String key, String defaultValue) {
        Bundle rsv = getValue(context.getContentResolver(), key, ValueType_String);
        if (rsv == null)
            return defaultValue;

        return rsv.getString(KValueInBundle, defaultValue);
    }

    /**
     * @return SharedVar的value
     */
    static private Bundle getValue(ContentResolver r, String key, int valueType) {
        // The request carries only the type code; the key goes as the call's arg string, so the
        // provider learns both which entry to read and how to read it.
        Bundle b = new Bundle();
        b.putInt(KValueType, valueType);
        try {
            // Any exception, such as a missing provider, is logged and mapped to null, so every
            // getter can fall back to its default.
            return r.call(URI, CallGetCmd, key, b);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    private boolean isContextAvailable() {
        return getContext() != null;
    }

    private void onDroidMessage(Message droidMessage) {
        // 202: 共享变量变化通知
        if (droidMessage.what() == Broadcast.SharedVarChanged) {
            String key = droidMessage.paramString();
            if (key != null) {
                // Dispatch runs while holding the observers lock, so observers added or removed
                // from other threads wait until every match has been notified.
                synchronized (observers) {
                    for (ContentObserver o : observers) {
                        if (o != null) {
                            if (o.containsKey(key))
                                o.dispatchOnChange(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置SharedVar的布尔类型值
     */
    static public void putBoolean(ContentResolver r, String key, boolean value) {
        Bundle p = new Bundle();
        p.putBoolean(KValueInBundle, value);
        putValue(r, key, p, ValueType_Bool);
    }

    /**
     * 设置SharedVar的布尔类型值
     */
    static public void putBoolean(Context context, String key, boolean value) {
        Bundle p = new Bundle();
        p.putBoolean(KValueInBundle, value);
        putValue(context.getContentResolver(), key, p, ValueType_Bool);
    }

    /**
     * 设置SharedVar的Bundle类型值
     */
    static public void putBundle(ContentResolver r, String key, Bundle value) {
        // The caller's Bundle is nested under the value key, so putValue adds the type code to the
        // wrapper and leaves the caller's Bundle unchanged.
        Bundle c = new Bundle();
        c.putBundle(KValueInBundle, value);
        putValue(r, key, c, ValueType_Bundle);
    }

    /**
     * 设置SharedVar的Bundle类型值
     */
    static public void putBundle(Context context, String key, Bundle value) {
        Bundle c = new Bundle();
        c.putBundle(KValueInBundle, value);
        putValue(context.getContentResolver(), key, c, ValueType_Bundle);
    }

    /**
     * 设置SharedVar的浮点类型值
     */
    static public void putDouble(ContentResolver r, String key, double value) {
        Bundle p = new Bundle();
        p.putDouble(KValueInBundle, value);
        putValue(r, key, p, ValueType_Double);
    }

    /**
     * 设置SharedVar的浮点类型值
     */
    static public void putDouble(Context context, String key, double value) {
        Bundle p = new Bundle();
        p.putDouble(KValueInBundle, value);
        putValue(context.getContentResolver(), key, p, ValueType_Double);
    }

    /**
     * 设置SharedVar的整数类型值
     */
    static public void putInt(ContentResolver r, String key, int value) {
        Bundle p = new Bundle();
        p.putInt(KValueInBundle, value);
        putValue(r, key, p, ValueType_Int);
    }

    /**
     * 设置SharedVar的整数类型值
     */
    static public void putInt(Context context, String key, int value) {
        Bundle p = new Bundle();
        p.putInt(KValueInBundle, value);
        putValue(context.getContentResolver(), key, p, ValueType_Int);
    }

    /**
     * 设置SharedVar的字符串值
     */
    static public void putString(ContentResolver r, String key, String value) {
        Bundle p = new Bundle();
        p.putString(KValueInBundle, value);
        putValue(r, key, p, ValueType_String);
    }

    /**
     * 设置SharedVar的字符串值
     */
    static public void putString(Context context, String key, String value) {
        Bundle p = new Bundle();
        p.putString(KValueInBundle, value);
        putValue(context.getContentResolver(), key, p, ValueType_String);
    }

    /**
     * 设置SharedVar的value
     */
    static private void putValue(ContentResolver r, String key, Bundle value, int valueType) {
        // The type code goes into the same Bundle as the value, so one set request carries both;
        // every public setter builds a fresh Bundle for this.
        value.putInt(KValueType, valueType);
        try {
            // The reply is ignored and exceptions are only logged, so a failed write gives the
            // caller no signal.
            r.call(URI, CallSetCmd, key, value);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * @docinternal
     */
    public void onCreate() {
    }

    /**
     * @docinternal
     */
    public void onDestroy() {
        // Unsubscribing first stops new broadcasts before the list is emptied; unlike after
        // onPause, observers must be registered again.
        unregisterMessageCallback();
        synchronized (observers) {
            observers.clear();
        }
    }

    /**
     * @docinternal
     * 当Activity或Fragment暂停时调用
     */
    public void onPause() {
        unregisterMessageCallback();
    }

    /**
     * @docinternal
     * 当Activity或Fragment重新获得焦点时调用
     */
    public void onResume() {
        registerMessageCallback();
    }

    public void registerContentObserver(String key, ContentObserver observer) {
        // Registering also subscribes to change broadcasts, so observers work even if onResume was
        // never called; a null observer still triggers the subscription but is not stored.
        onResume();
        synchronized (observers) {
            if (observer != null) {
                // The key is set before the observer becomes visible to dispatch under the same
                // lock; adding the same observer twice stores it twice, so it is notified twice
                // per matching change.
                observer.setKey(key);
                observers.add(observer);
            }
        }
    }

    public void registerContentObserver(String[] keys, ContentObserver observer) {
        onResume();
        synchronized (observers) {
            if (observer != null) {
                observer.setKey(keys);
                observers.add(observer);
            }
        }
    }

    /**
     * @docinternal
     */
    boolean registerMessageCallback() {
        // Returns false without contacting any service once the Context is collected, since the
        // client id needs the package name.
        if (!isContextAvailable())
            return false;

        synchronized (locker) {
            // The callback is created once and reused, so unregisterMessageCallback hands the
            // service the same stub that was registered.
            if (callback == null)
                callback = new SharedVarMessageCallback(this);

            // A non-null client means this instance is already subscribed, so repeated onResume
            // calls return true without another registration.
            if (messageClient == null) {
                try {
                    IDroidService droidService = ServiceManager.getDroidService();
                    if (droidService == null)
                        return false;

                    messageService = IMessageService.Stub.asInterface(
                            droidService.getService(ServiceNames.Message));

                    if (messageService == null)
                        return false;

                    messageClient = messageService.registerCallback(callback);
                    if (messageClient == null)
                        return false;

                    // The id joins the package name and a fixed suffix, e.g. package a.b gives
                    // a.b-SharedVarObserver, and the subscription covers only the
                    // shared-variable-change broadcast.
                    messageClient.setId(getContext().getPackageName() + "-SharedVarObserver");
                    messageClient.subscribe(new int[]{Broadcast.SharedVarChanged});
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Clearing the client makes the next call retry the whole lookup and
                    // registration.
                    messageClient = null;
                }

                return false;
            }

            return true;
        }
    }

    public void unregisterContentObserver(ContentObserver observer) {
        synchronized (observers) {
            if (observer != null) {
                // Walking backward lets a removal at index i leave the lower, unvisited indices in
                // place; e.g. [A, B, A] with A removed becomes [A, B], then [B], dropping every
                // copy.
                for (int i = observers.size() - 1; i >= 0; i--)
                    if (observers.get(i) == observer)
                        observers.remove(i);
            }
        }
    }

    /**
     * @docinternal
     */
    void unregisterMessageCallback() {
        synchronized (locker) {
            // The remote unregister is tried only when a subscription exists; a RemoteException is
            // printed and cleanup continues.
            if (messageClient != null && messageService != null) {
                try {
                    messageService.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Both references are cleared in every case, so the next registerMessageCallback
            // reconnects from scratch; the callback object is kept for reuse.
            messageClient = null;
            messageService = null;
        }
    }

    /**
     * Static and holding only a weak reference, so the stub registered with the remote service
     * does not keep the SharedVar or its Context reachable; once the SharedVar is collected,
     * incoming messages are dropped.
     */
    private static class SharedVarMessageCallback extends IMessageCallback.Stub {
        private final WeakReference<SharedVar> sharedVar;

        SharedVarMessageCallback(SharedVar sharedVar) {
            this.sharedVar = new WeakReference<>(sharedVar);
        }

        @Override
        public void handleMessage(Message message) {
            if (sharedVar.get() != null)
                sharedVar.get().onDroidMessage(message);
        }
    }

    private static final String TAG = "SharedVar";
}
