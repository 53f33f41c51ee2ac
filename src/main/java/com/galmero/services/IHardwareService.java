/*
 * Binder interface for querying storage paths and for reading or setting the USB mode from another
 * process. Each of the five methods has a transaction code in declaration order. The proxy sends
 * the interface token plus any argument and, for the four getters, reads one string from the reply
 * after readException. The Stub's onTransact checks the token, calls the implementation and writes
 * the result string. asInterface returns the local object in-process and a proxy otherwise.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The "Hardware" sub-service of IDroidService: storage paths and the USB OTG mode.
 */
public interface IHardwareService extends IInterface {

    /**
     * The path getters take no arguments, so their parcels carry only the interface token.
     */
    String getExternalSDCardPath() throws RemoteException;

    String getInternalSDCardPath() throws RemoteException;

    String getUsbStoragePath() throws RemoteException;

    /**
     * "device" or "host".
     */
    String getUsbMode() throws RemoteException;

    /**
     * Proxy and stub pass mode through unchanged, null included; neither checks it against the two
     * values getUsbMode reports.
     */
    void setUsbMode(String mode) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IHardwareService {

        private final static String DESCRIPTOR = "com.galmero.services.IHardwareService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_getExternalSDCardPath = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getInternalSDCardPath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUsbStoragePath = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getUsbMode = IBinder.FIRST_CALL_TRANSACTION + 3;
        /**
         * Example: setUsbMode is FIRST_CALL_TRANSACTION + 4, which is code 5. A stub built from a
         * list in another order would run a different method for code 5.
         */
        static final int TRANSACTION_setUsbMode = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IHardwareService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IHardwareService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IHardwareService))) {
                return ((com.galmero.services.IHardwareService) iin);
            }
            return new com.galmero.services.IHardwareService.Stub.HardwareServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with DESCRIPTOR, which must equal the
                // string the proxy writes as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getExternalSDCardPath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getExternalSDCardPath();
                    // writeNoException must come before the result, since the proxy calls
                    // readException before readString. Writing them in the other order would
                    // misread the reply.
                    reply.writeNoException();
                    // writeString accepts null, so a getter with no path to report can return null
                    // and the caller receives null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getInternalSDCardPath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getInternalSDCardPath();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUsbStoragePath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUsbStoragePath();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUsbMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUsbMode();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setUsbMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns what the proxy's writeString sent, so null stays null
                    // here.
                    String mode = data.readString();
                    this.setUsbMode(mode);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The proxy keeps no state but the remote binder, and every call obtains its own parcels.
         */
        private static class HardwareServiceProxy implements com.galmero.services.IHardwareService {
            private IBinder remote;

            HardwareServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getExternalSDCardPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact blocks until the service replies, and it throws RemoteException if
                    // the remote process has died.
                    this.remote.transact(Stub.TRANSACTION_getExternalSDCardPath, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, because a reported exception
                    // takes the place in the reply where the result would be.
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getInternalSDCardPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getInternalSDCardPath, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUsbStoragePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getUsbStoragePath, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUsbMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // getUsbMode uses code FIRST_CALL_TRANSACTION + 3. Sending another code here
                    // would run a different method on the service.
                    this.remote.transact(Stub.TRANSACTION_getUsbMode, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUsbMode(String mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string is the only argument, and the stub reads it back with readString
                    // right after the token check.
                    data.writeString(mode);
                    this.remote.transact(Stub.TRANSACTION_setUsbMode, data, reply, 0);
                    // setUsbMode returns nothing, so readException is the last read and only
                    // rethrows a reported failure.
                    reply.readException();
                } finally {
                    // Recycled in finally so both pooled parcels are returned even if transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
