/*
 * Base activity that gets the IDroidService and hands it to subclasses exactly once, after
 * onStart. onCreate first tries a direct ServiceManager lookup and falls back to binding; either
 * path stores _droidService and calls gotDroidService, which waits until the activity has started.
 * callbackDroidService then resolves messageService, calls onDroidServiceBound, and runs the
 * runnables queued by runUntilServiceConnected. The class also defers runnables until onResume and
 * launches a passcode activity with a callback kept per request code. The service connection and
 * the Handler callback hold the activity only through weak references.
 */
package com.galmero.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.galmero.services.IDroidService;
import com.galmero.services.IMessageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseActivity extends ReglinkBaseActivity {
	private static final String TAG = "BaseActivity";
	
	public static interface PasscodeCallback {
		void pass(String passcode);
		void canceled();
	}
	
	protected Handler handler;
	protected IMessageService messageService;
	
	/**
	 * This flag makes delivery happen once. It is never cleared, so a later reconnection updates
	 * _droidService without calling onDroidServiceBound again.
	 */
	private boolean alreadyCallbackDroidService = false;
	private boolean mStarted = false;
	private boolean mPaused = false;
	/**
	 * This is true only when bindService succeeded, so onDestroy unbinds only then; the direct
	 * lookup path leaves nothing to unbind.
	 */
	private boolean gotServiceFromBind = false;
	private IDroidService _droidService = null;
	
	private ArrayList<Runnable> onResumeRunnables = new ArrayList<Runnable>();
	private ArrayList<Runnable> onServiceBoundRunnables = new ArrayList<Runnable>();
	private SparseArray<PasscodeCallback> passcodeCallbacks = new SparseArray<PasscodeCallback>();
	/**
	 * The counter is incremented before each use, so the first passcode request uses 0x1001 and
	 * each pending callback has its own key.
	 */
	private int ReqCode_Passcode = 0x1000;
	
	private void bindDroidService() {
		IBinder service = ServiceManager.checkService("reglink.droid");
		if (service != null) {
			_droidService = IDroidService.Stub.asInterface(service);
			gotDroidService();
			return;
		}
		
		Intent bindService = new Intent("com.galmero.action.DroidCarService");
		bindService.setPackage("com.galmero.services");
		// If binding fails, the user sees a toast, the service never arrives, and runnables queued
		// for the service never run.
		if (!bindService(bindService, droidServiceConnection, Context.BIND_AUTO_CREATE)) {
			LogUtil.LOGE(TAG, "bind Service failure");
			Toast.longToast(this, getString(R.string.toast_bind_service_failure));
		} else {
			gotServiceFromBind = true;
		}
	}
	
	private void callbackDroidService() {
		// The flag makes delivery one-time, and the null check waits until the service exists.
		// messageService is resolved before onDroidServiceBound so that subclasses can use it
		// there, and the queued runnables run last.
		if (alreadyCallbackDroidService) return;
		if (_droidService == null) return;
		alreadyCallbackDroidService = true;
		
		onDroidServiceBoundInternal();
		
		onDroidServiceBound(_droidService);
		
		handleServiceBoundCallback();
	}
	
	private void gotDroidService() {
		// A service that arrives before onStart stays in _droidService, and onStart later delivers
		// it through callbackDroidService.
		if (!mStarted) return;
		
		if (!alreadyCallbackDroidService) {
			this.callbackDroidService();
		}
	}
	
	private boolean handleMessageInternal(Message msg) {
		return false;
	}
	
	private void handleServiceBoundCallback() {
		synchronized (onServiceBoundRunnables) {
			for (Runnable r : onServiceBoundRunnables) {
				r.run();
			}
			// The queue is cleared after running so each runnable runs once. Because the flag is
			// already true, runnables added from now on run immediately instead of queuing.
			onServiceBoundRunnables.clear();
		}
	}
	
	private void onDroidServiceBoundInternal() {
		try {
			// If the remote call fails, messageService stays null and delivery still goes on.
			messageService =  IMessageService.Stub.asInterface(_droidService.getService("Message"));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void onServiceConnected(ComponentName componentName, IBinder binder) {
		_droidService = IDroidService.Stub.asInterface(binder);
		
		gotDroidService();
	}

	private void onServiceDisconnected(ComponentName arg0) {
		// After a disconnect, getDroidService throws until a reconnection; messageService keeps
		// its old value.
		_droidService = null;
	}
	
	private final ActivityServiceConnection droidServiceConnection = new ActivityServiceConnection(this);
	
	private boolean privateHandleMessage(Message msg) {
		// The internal hook's result is ignored, so the subclass's handleMessage alone decides
		// whether the message was handled.
		this.handleMessageInternal(msg);
		return this.handleMessage(msg);
	}
	
	public void addOnResumeRunnable(Runnable r) {
		onResumeRunnables.add(r);
	}
	
	public IDroidService getDroidService() {
		if (_droidService == null) throw new IllegalStateException("droidService == NULL");
		return _droidService;
	}
	
	/* Looks up the droid service directly from the service manager, without binding. */
	public IDroidService getDroidServiceSM() {
		IBinder service = ServiceManager.checkService("reglink.droid");
		if (service != null) {
			return IDroidService.Stub.asInterface(service);
		} else {
			return null;
		}
	}
	
	protected boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// A request code with no entry triggers no callback. The entry is removed in every case,
		// so each callback fires at most once. A result other than RESULT_OK calls canceled, and
		// RESULT_OK with no data calls pass("").
		PasscodeCallback callback = passcodeCallbacks.get(requestCode);
		if (callback != null) {
			if (resultCode != Activity.RESULT_OK) {
				callback.canceled();
			} else {
				callback.pass((data != null) ? data.getStringExtra("passcode") : "");
			}
		}
		
		passcodeCallbacks.remove(requestCode);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(new ActivityMessageCallback(this));
		bindDroidService();
		
		mPaused = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (gotServiceFromBind) {
			unbindService(droidServiceConnection);
		}
		
		// Removes every pending message and posted callback, so nothing queued on the handler runs
		// after destruction.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Called once the droid service is available; subclasses may override it.
	 * 
	 * @param droidService
	 */
	protected void onDroidServiceBound(IDroidService droidService) {}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mPaused = false;
		
		if (onResumeRunnables.size() > 0) {
			// Deferred runnables run in insertion order on resume, and then the list is emptied.
			for (int i = 0; i<onResumeRunnables.size(); ++i) {
				onResumeRunnables.get(i).run();
			}
			
			onResumeRunnables.clear();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mStarted = true;
		
		this.callbackDroidService();
	}
	
	public boolean runUntilResume(Runnable r) {
		return runUntilResume(r, false);
	}
	
	/**
	 * Returns true when r was deferred because the activity is paused, and false when the caller
	 * should run it now; r is never run here. With batch, earlier queued copies of r are removed
	 * first. For example, a queue of [a, b, a] after runUntilResume(a, true) becomes [b, a].
	 */
	public boolean runUntilResume(Runnable r, boolean batch) {
		if (mPaused) {
			Log.i(TAG, "Deferring update until onResume");
			
			if (batch) {
				while (onResumeRunnables.remove(r)) {
					/* use array.remove(T) until it returns false */
				}
			}
			
			onResumeRunnables.add(r);
			return true;
		} else {
			return false;
		}
	}
	
	public void runUntilServiceConnected(Runnable r) {
		// Before the service is delivered, r is queued. Afterwards it runs synchronously on the
		// calling thread.
		if (!alreadyCallbackDroidService) {
			onServiceBoundRunnables.add(r);
		} else {
			r.run();
		}
	}
	
	public void startPasscodeActivity(PasscodeCallback callback, String... passcodes) {
		Intent intent = new Intent("com.galmero.action.passcode");
        int req = ++ReqCode_Passcode;
        
        passcodeCallbacks.put(req, callback);
        
        // Any passcodes given are sent as a string-list extra named "passcode", and the entered
        // value comes back under the same extra name.
        if (passcodes.length > 0) {
        	ArrayList<String> passcodeList = new ArrayList<String>();
        	for (int i=0; i<passcodes.length; ++i) {
        		passcodeList.add(passcodes[i]);
        	}
        	
        	intent.putStringArrayListExtra("passcode", passcodeList);
        }
        
        // After the increment, ReqCode_Passcode equals req, so the result comes back under the key
        // that was just registered.
        startActivityForResult(intent, ReqCode_Passcode);
	}
	
	/**
	 * This convenience form runs r only when the passcode is accepted; a cancel does nothing.
	 */
	public void startPasscodeActivity(final Runnable r, String passcode) {
		startPasscodeActivity(new PasscodeCallback() {
			
			@Override
			public void pass(String passcode) {
				r.run();
			}
			
			@Override
			public void canceled() {
				
			}
		}, passcode);
	}

	private static final class ActivityServiceConnection implements ServiceConnection {
		private final WeakReference<BaseActivity> activityRef;
		
		ActivityServiceConnection(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			// If the activity has already been collected, the connection event is dropped.
			if (activityRef.get() != null) activityRef.get().onServiceConnected(componentName, binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			if (activityRef.get() != null) activityRef.get().onServiceDisconnected(arg0);
		}
	}
	
	final static class ActivityMessageCallback implements Handler.Callback {
		private final WeakReference<BaseActivity> activityRef;
		
		ActivityMessageCallback(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (activityRef.get() != null) {
				return activityRef.get().privateHandleMessage(msg);
			}
			else 
				return false;
		}
	}
}
