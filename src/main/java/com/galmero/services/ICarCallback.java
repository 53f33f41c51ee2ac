/*
 * Declares a binder callback type with no methods, plus the Stub base a receiver extends and the
 * proxy a caller gets. Both sides must use the same descriptor string: the stub answers the
 * interface query with it, and asInterface looks up the local object by it.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback registered with ICarService. Nothing here calls a method of it, so it declares none.
 */
public interface ICarCallback extends IInterface {

    public abstract static class Stub extends Binder implements com.galmero.services.ICarCallback {

        private final static String DESCRIPTOR = "com.galmero.services.ICarCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
            // directly when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.ICarCallback interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.ICarCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.ICarCallback))) {
                return ((com.galmero.services.ICarCallback) iin);
            }
            // A binder from another process gets a proxy that only wraps it, since the type has no
            // methods to forward.
            return new com.galmero.services.ICarCallback.Stub.CarCallbackProxy(obj);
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
                default: {
                    // Any other code goes to Binder.onTransact, which handles system codes and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class CarCallbackProxy implements com.galmero.services.ICarCallback {
            private IBinder remote;

            CarCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
