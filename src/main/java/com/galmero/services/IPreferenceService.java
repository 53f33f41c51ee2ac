/*
 * Carries getBundle and setBundle calls for named preference sections across Binder. A caller gets
 * an IPreferenceService from Stub.asInterface, which returns the local Stub when the service is in
 * the same process and otherwise wraps the binder in a proxy. The proxy writes the interface
 * token, the section string and, for setBundle, a presence flag and the Bundle, then waits on
 * transact. The Stub's onTransact reads those fields back in the same order, calls the
 * implementation and writes the reply that the proxy unpacks.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Preferences kept by the head unit service, one Bundle per section.
 */
public interface IPreferenceService extends IInterface {

    /**
     * Through the proxy, a null result from the implementation comes back as null, because a 0
     * flag is sent in place of the Bundle.
     */
    Bundle getBundle(String section) throws RemoteException;

    void setBundle(String section, Bundle bundle) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IPreferenceService {

        private final static String DESCRIPTOR = "com.galmero.services.IPreferenceService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_getBundle = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setBundle = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * This registration is what lets queryLocalInterface in asInterface find this object and
         * skip the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IPreferenceService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IPreferenceService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when obj is a Stub in this process attached under the same descriptor;
            // for a remote binder it is null and the code falls through to the proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IPreferenceService))) {
                return ((com.galmero.services.IPreferenceService) iin);
            }
            return new com.galmero.services.IPreferenceService.Stub.PreferenceServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBundle: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String section = data.readString();
                    Bundle _result = this.getBundle(section);
                    // The exception header must come before the result, because the proxy calls
                    // readException before it reads the flag and the Bundle.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    String section = data.readString();
                    Bundle bundle;
                    // 1 means a Bundle follows and is read through its CREATOR; 0 means null, and
                    // nothing follows it.
                    if ((0 != data.readInt())) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    this.setBundle(section, bundle);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes, such as ping or dump, go to Binder, which returns false for a
                    // code it does not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class PreferenceServiceProxy implements com.galmero.services.IPreferenceService {
            private IBinder remote;

            PreferenceServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getBundle(String section) throws RemoteException {
                // Both parcels come from a shared pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(section);
                    // Flags 0 make the call two-way, so this thread waits until the service has
                    // written its reply.
                    this.remote.transact(Stub.TRANSACTION_getBundle, data, reply, 0);
                    // Rethrows any exception the Stub wrote; only after a clean header do the flag
                    // and the Bundle follow.
                    reply.readException();
                    Bundle _result;
                    if ((0 != reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBundle(String section, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(section);
                    // Writes 1 and then the Bundle, or 0 alone for null, which is the layout
                    // onTransact reads for this code.
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_setBundle, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
