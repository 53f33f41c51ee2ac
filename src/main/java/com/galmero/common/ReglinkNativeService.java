/*
 * Client singleton for the binder service registered as "reglink.native_service". Most methods
 * forward to the service interface when it is connected, and otherwise return a fallback such as
 * false, -1, "" or null. open, createPty, shell and run build their Parcels by hand using
 * DESCRIPTOR and the transaction codes, and read back a file descriptor, plus a pid for shell and
 * run. getInstance looks the service up once; reconnect repeats the lookup.
 */
package com.galmero.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.services.IReglinkNativeService;

public final class ReglinkNativeService {
	private static final String TAG = "ReglinkNativeService";
	private static final String DESCRIPTOR = "com.galmero.services.IReglinkNativeService";
	/**
	 * Codes sent by the hand-built transact calls; each must match the server's numbering for the
	 * interface named by DESCRIPTOR.
	 */
	static final int TRANSACTION_chmod = 1;
	static final int TRANSACTION_open = 2;
	static final int TRANSACTION_su = 3;
	static final int TRANSACTION_exec = 4;
	static final int TRANSACTION_addService = 5;
	static final int TRANSACTION_setCallback = 6;
	static final int TRANSACTION_cat = 7;
	static final int TRANSACTION_writeTo = 8;
	static final int TRANSACTION_shell = 9;
	static final int TRANSACTION_run = 10;
	static final int TRANSACTION_setParam = 11;
	static final int TRANSACTION_getParam = 12;
	static final int TRANSACTION_sendCommand = 13;
	static final int TRANSACTION_fsync = 14;
	static final int TRANSACTION_createPty = 15;
	IReglinkNativeService reglinkNativeService;
	private static ReglinkNativeService instance_;
	/**
	 * Holds the pid and the file descriptor returned by the shell and run transactions.
	 */
	public static class ChildProcess {
		public int pid;
		public ParcelFileDescriptor fd;
	}
	public boolean initSuccess(){
		return reglinkNativeService != null;
	}
	/**
	 * getInstance looks the service up only once, so if it was absent then, this retries and
	 * replaces the interface, possibly with null again.
	 */
	public boolean reconnect() {
		reglinkNativeService = getReglinkNativeService();
		return reglinkNativeService != null;
	}
	/**
	 * Synchronized so concurrent first calls create one instance. The instance is created even
	 * when the lookup fails, and until reconnect succeeds every method returns its fallback.
	 */
	public static synchronized ReglinkNativeService getInstance() {
		if (instance_ == null) {
			instance_ = new ReglinkNativeService(getReglinkNativeService());
		}
		return instance_;
	}
	/**
	 * Writes the interface token, then the path; reads the exception status, then the descriptor.
	 * Any failure, including a remote exception rethrown by readException, is logged and yields
	 * null; it also yields null when not connected.
	 */
	private ParcelFileDescriptor createPty_mod(String path) {
		try {
			ParcelFileDescriptor pfd = null;
			if (reglinkNativeService != null) {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					reglinkNativeService.asBinder().transact(TRANSACTION_createPty, _data, _reply, 0);
					_reply.readException();
					pfd = _reply.readFileDescriptor();
				} finally {
					// Recycled in finally so both Parcels return to the pool even when transact or
					// a read throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			return pfd;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	public ParcelFileDescriptor createPty(String path) {
		return createPty_mod(path);
	}
	/**
	 * Returns null when no binder is registered under that name or the lookup throws.
	 */
	static IReglinkNativeService getReglinkNativeService() {
		try {
			IBinder service = ServiceManager.getService("reglink.native_service");
			if (service == null) {
				return null;
			}
			return IReglinkNativeService.Stub.asInterface(service);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	private ReglinkNativeService(IReglinkNativeService _reglinkNativeService) {
		super();
		reglinkNativeService = _reglinkNativeService;
	}
	public IBinder asBinder() {
		return null;
	}

	/**
	 * True only when the remote result is 0; unlike su and exec, a RemoteException reaches the
	 * caller.
	 */
	public boolean chmod(String path, int mode) throws RemoteException {
		if (reglinkNativeService != null) {
			return reglinkNativeService.chmod(path, mode) == 0;
		}
		return false;
	}

	/**
	 * Same pattern as createPty_mod, with flags and mode written after the path in that order.
	 */
	private ParcelFileDescriptor open_mod(String path, int flags, int mode) {
		try {
			ParcelFileDescriptor pfd = null;
			if (reglinkNativeService != null) {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					_data.writeInt(flags);
					_data.writeInt(mode);
					reglinkNativeService.asBinder().transact(TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
					pfd = _reply.readFileDescriptor();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			return pfd;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	public ParcelFileDescriptor open(String path, int flags, int mode) {
		return open_mod(path, flags, mode);
	}

	/**
	 * Returns -1 both when not connected and on a RemoteException, so these cases look the same as
	 * a remote -1.
	 */
	public int su(String command) {
		if (reglinkNativeService != null) {
			try {
				return reglinkNativeService.su(command);
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return -1;
	}

	public String exec(String command) {
		if (reglinkNativeService != null) {
			try {
				return reglinkNativeService.exec(command);
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return "";
	}

	public void addService(String servicename, IBinder service) throws RemoteException {
		if (reglinkNativeService != null) {
			reglinkNativeService.addService(servicename, service);
		}
	}

	public String cat(String path) throws RemoteException {
		if (reglinkNativeService != null) {
			return reglinkNativeService.cat(path);
		}
		return "";
	}

	public int writeTo(String path, String value) throws RemoteException {
		if (reglinkNativeService != null) {
			return reglinkNativeService.writeTo(path, value);
		}
		return -1;
	}
	/**
	 * The reply is read as descriptor first, then pid. Any exception yields null, not a partly
	 * filled ChildProcess.
	 */
	public ChildProcess shell_mod(String command) {
		try {
			ChildProcess process = null;
			if (reglinkNativeService != null) {
				process = new ChildProcess();
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(command);
					reglinkNativeService.asBinder().transact(TRANSACTION_shell, _data, _reply, 0);
					_reply.readException();
					process.fd = _reply.readFileDescriptor();
					process.pid = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			return process;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	public ChildProcess shell(String command) {
		if (reglinkNativeService != null) {
			return shell_mod(command);
		}
		return null;
	}

	/**
	 * Like shell_mod, but sends command, arg0 and arg1 in that order.
	 */
	public ChildProcess run_mod(String command, String arg0, String arg1) {
		try {
			ChildProcess process = null;
			if (reglinkNativeService != null) {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				process = new ChildProcess();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(command);
					_data.writeString(arg0);
					_data.writeString(arg1);
					reglinkNativeService.asBinder().transact(TRANSACTION_run, _data, _reply, 0);
					_reply.readException();
					process.fd = _reply.readFileDescriptor();
					process.pid = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			return process;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	public ChildProcess run(String command, String arg0, String arg1) {
		if (reglinkNativeService != null) {
			return run_mod(command, arg0, arg1);
		}
		return null;
	}

	public void setParam(String key, String value) throws RemoteException {
		if (reglinkNativeService != null) {
			reglinkNativeService.setParam(key, value);
		}
	}

	public String getParam(String key) throws RemoteException {
		if (reglinkNativeService != null) {
			return reglinkNativeService.getParam(key);
		}
		return "";
	}

	public int sendCommand(String path, String value) throws RemoteException {
		if (reglinkNativeService != null) {
			return reglinkNativeService.sendCommand(path, value);
		}
		return -1;
	}
	/**
	 * Unlike the throwing methods, a RemoteException here is only printed.
	 */
	public void fsync() {
		if (reglinkNativeService != null) {
			try {
				reglinkNativeService.fsync();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
