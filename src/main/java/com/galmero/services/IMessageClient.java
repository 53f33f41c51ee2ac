/*
 * Defines the binder interface of the client handle that IMessageService.registerCallback returns,
 * through which a caller sets its id and its subscriptions. Each proxy method fills a Parcel with
 * the interface token and its arguments, calls transact with that method's code and then reads the
 * exception header. Stub.onTransact reads the same values in the same order and forwards them to
 * the subclass. The three codes, the DESCRIPTOR string and the argument order form the wire
 * contract that both processes must share.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handle returned by IMessageService.registerCallback: names the client and chooses which
 * message ids reach its callback.
 */
public interface IMessageClient extends IInterface {

    /**
     * The id is sent with writeString, so a null id reaches the implementation as null.
     */
    void setId(String id) throws RemoteException;

    /**
     * The whole array is copied into the parcel. A null array is written as length -1, and
     * createIntArray turns that back into null, so implementations must accept null.
     */
    void subscribe(int[] whats) throws RemoteException;

    /**
     * With true, every message reaches the callback.
     */
    void subscribeAny(boolean any) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IMessageClient {

        private final static String DESCRIPTOR = "com.galmero.services.IMessageClient";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_setId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_subscribeAny = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface returns it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IMessageClient interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IMessageClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a local object registered with this DESCRIPTOR.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IMessageClient))) {
                return ((com.galmero.services.IMessageClient) iin);
            }
            return new com.galmero.services.IMessageClient.Stub.MessageClientProxy(obj);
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
                case TRANSACTION_setId: {
                    // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    this.setId(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    // Builds a new array from the length prefix and elements that writeIntArray
                    // wrote, and returns null for a negative length.
                    int[] whats = data.createIntArray();
                    this.subscribe(whats);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeAny: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the proxy writes 1 or 0, and any non-zero value
                    // reads back as true.
                    boolean any = (0 != data.readInt());
                    this.subscribeAny(any);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class MessageClientProxy implements com.galmero.services.IMessageClient {
            /**
             * The binder given to asInterface; asBinder returns it, so the handle can be written
             * into another parcel unchanged.
             */
            private IBinder remote;

            MessageClientProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setId(String id) throws RemoteException {
                // Pooled parcels, always recycled in finally, even when transact throws
                // RemoteException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    // Flags 0 blocks until the stub's setId has returned.
                    this.remote.transact(Stub.TRANSACTION_setId, data, reply, 0);
                    // Rethrows any exception the stub side wrote in place of writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribe(int[] whats) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length, then each element; the stub reads them back with
                    // createIntArray.
                    data.writeIntArray(whats);
                    this.remote.transact(Stub.TRANSACTION_subscribe, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribeAny(boolean any) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the stub's non-zero test.
                    data.writeInt(((any) ? (1) : (0)));
                    this.remote.transact(Stub.TRANSACTION_subscribeAny, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
