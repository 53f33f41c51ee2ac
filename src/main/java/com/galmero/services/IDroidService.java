package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The head unit's service hub, registered in servicemanager as "reglink.droid". Sub-services
 * are looked up by name (see common.ServiceNames), for example "Message" or "Hardware".
 */
public interface IDroidService extends IInterface {

    /**
     * Returns the binder of the named sub-service, or null when there is none.
     */
    IBinder getService(String name) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IDroidService {

        private final static String DESCRIPTOR = "com.galmero.services.IDroidService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IDroidService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IDroidService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IDroidService))) {
                return ((com.galmero.services.IDroidService) iin);
            }
            return new com.galmero.services.IDroidService.Stub.DroidServiceProxy(obj);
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
                case TRANSACTION_getService: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    IBinder _result = this.getService(name);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class DroidServiceProxy implements com.galmero.services.IDroidService {
            private IBinder remote;

            DroidServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getService, data, reply, 0);
                    reply.readException();
                    IBinder _result = reply.readStrongBinder();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
