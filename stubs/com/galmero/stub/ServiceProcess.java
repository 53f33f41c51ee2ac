/*
 * Stand-in for the binder driver between the app and the head unit's service process: the device's
 * services live in another process. The binder it hands out has no local interface, so
 * Stub.asInterface gives the library's Proxy, and every call crosses as a transaction with its
 * arguments and results in Parcels, as on the device.
 */
package com.galmero.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProcess {
    private ServiceProcess() {
    }

    public static IBinder binderOf(final IBinder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }
}
