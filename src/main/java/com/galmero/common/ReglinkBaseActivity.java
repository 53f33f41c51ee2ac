/*
 * Base activity that builds a SharedVar, a Preferences and a Messenger on itself and forwards each
 * lifecycle callback to all three after the superclass call. The other methods hand message
 * sending and observer registration to the matching helper, so subclasses get messaging and change
 * notification without managing the helpers.
 */
package com.galmero.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.galmero.parcel.Message;

public class ReglinkBaseActivity extends Activity {
	private SharedVar sharedVar;
	private Preferences preferences;
	private Messenger messenger;
	/**
	 * The helpers are built before the Context is attached; Preferences keeps only a weak
	 * reference and does not use it until a lifecycle callback or registration.
	 */
	public ReglinkBaseActivity() {
		super();
		sharedVar = new SharedVar(this);
		preferences = new Preferences(this);
		messenger = new Messenger(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers are called after super, in the order SharedVar, Preferences, Messenger;
		// every lifecycle callback keeps this order.
		sharedVar.onCreate();
		preferences.onCreate();
		messenger.onCreate();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sharedVar.onDestroy();
		preferences.onDestroy();
		messenger.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		sharedVar.onPause();
		// Preferences drops its message subscription here, so preference observers get no changes
		// while paused; they stay registered and receive changes again once onResume reconnects.
		preferences.onPause();
		messenger.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		sharedVar.onResume();
		preferences.onResume();
		messenger.onResume();
	}
	public void sendEmptyMessage(int what) {
		messenger.sendEmptyMessage(what);
	}
	public void sendEmptyMessageDelayed(int what, int delay) {
		messenger.sendEmptyMessageDelayed(what, delay);
	}
	public void sendMessage(Message msg) {
		messenger.sendMessage(msg);
	}
	public void sendMessageDelayed(Message msg, int delay) {
		messenger.sendMessageDelayed(msg, delay);
	}
	public void sendMessageSync(Message msg) {
		messenger.sendMessageSync(msg);
	}
	public void registerMessageCallback(int what, Handler handler, int delay) {
		messenger.registerMessageCallback(what, handler, delay);
	}
	public void registerMessageCallback(int what, Handler handler, Runnable runnable) {
		messenger.registerMessageCallback(what, handler, runnable);
	}
	public void registerMessageCallback(int what, Runnable runnable) {
		messenger.registerMessageCallback(what, runnable);
	}
	/**
	 * The Runnable forms wrap the runnable in a new ContentObserver the caller never sees, so it
	 * cannot be passed to unregisterContentObserver later.
	 */
	public void registerPreferencesObserver(String key, Runnable runnable) {
		preferences.registerContentObserver(key, new ContentObserver(runnable));
	}
	public void registerPreferencesObserver(String key, ContentObserver observer) {
		preferences.registerContentObserver(key, observer);
	}

	public void registerPreferencesObserver(String[] keys, Runnable runnable) {
		preferences.registerContentObserver(keys, new ContentObserver(runnable));
	}

	public void registerPreferencesObserver(String[] keys, ContentObserver observer) {
		preferences.registerContentObserver(keys, observer);
	}

	public void registerSharedVarObserver(String key, Runnable runnable) {
		sharedVar.registerContentObserver(key, new ContentObserver(runnable));
	}

	public void registerSharedVarObserver(String key, ContentObserver observer) {
		sharedVar.registerContentObserver(key, observer);
	}

	public void registerSharedVarObserver(String[] keys, Runnable runnable) {
		sharedVar.registerContentObserver(keys, new ContentObserver(runnable));
	}

	public void registerSharedVarObserver(String[] keys, ContentObserver observer) {
		sharedVar.registerContentObserver(keys, observer);
	}
}
