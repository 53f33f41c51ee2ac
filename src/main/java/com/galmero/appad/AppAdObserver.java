/*
 * Watches a content URI and forwards each change notification to a listener given at construction.
 * registerObserver subscribes this observer, descendant URIs included, through the context's
 * content resolver, and unregisterObserver removes it; both return quietly when the context is
 * null and log any exception instead of throwing. onChange runs the overridable onMessageChange
 * hook first and the listener second, so a subclass sees each change before the listener does.
 */
package com.galmero.appad;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class AppAdObserver extends ContentObserver {

    public static final String TAG = AppAdObserver.class.getSimpleName();

    private Context mContext;

    private OnMessageChangeListener onMessageChangeListener;

    public AppAdObserver(Handler handler, Context context,
            OnMessageChangeListener onMessageChangeListener) {
        // The handler decides which thread onChange runs on; with a null handler it runs on the
        // binder thread that delivers the notification.
        super(handler);
        mContext = context;
        this.onMessageChangeListener = onMessageChangeListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        onMessageChange();
        // Precondition: the listener passed to the constructor must be non-null, because it is
        // called here without a check.
        onMessageChangeListener.onMessageChange();
        Log.d(TAG, "onChangeAppAd");
    }

    public void onMessageChange() {
    }

    public void registerObserver(Uri uri) {
        try {
            if (mContext == null) {
                return;
            }
            mContext.getContentResolver().registerContentObserver(uri, true, this);
        } catch (Exception e) {
            Log.d(TAG, "registerReceiver :: " + e.getMessage());
        }
    }

    public void unregisterObserver() {
        try {
            if (mContext == null) {
                return;
            }
            mContext.getContentResolver().unregisterContentObserver(this);
        } catch (Exception e) {
            Log.d(TAG, "registerReceiver :: " + e.getMessage());
        }
    }

    public interface OnMessageChangeListener {
        public void onMessageChange();
    }
}
