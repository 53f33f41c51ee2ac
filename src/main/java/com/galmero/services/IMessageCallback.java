/*
 * Defines a one-method binder interface for handing a Message to a receiver, possibly in another
 * process. A receiver subclasses Stub and implements handleMessage. A sender gets an
 * IMessageCallback from Stub.asInterface, which is the local Stub itself or a proxy around a
 * remote binder. The proxy writes the interface token, a presence flag and the parcelled message,
 * then calls transact with the handleMessage code. Stub.onTransact checks the token, rebuilds the
 * message or null, and calls handleMessage, so both sides must agree on DESCRIPTOR, the code and
 * the field order.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.parcel.Message;

/**
 * Callback through which the message bus delivers messages to this process.
 */
public interface IMessageCallback extends IInterface {

    /**
     * On the receiving side this runs from Stub.onTransact, and msg is null when the sender passed
     * null.
     */
    void handleMessage(Message msg) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IMessageCallback {

        private final static String DESCRIPTOR = "com.galmero.services.IMessageCallback";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_handleMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface gets it back from
            // queryLocalInterface and same-process callers skip the parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IMessageCallback interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IMessageCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder belongs to this process; otherwise it refers to a
            // remote object and needs a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IMessageCallback))) {
                return ((com.galmero.services.IMessageCallback) iin);
            }
            return new com.galmero.services.IMessageCallback.Stub.MessageCallbackProxy(obj);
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
                case TRANSACTION_handleMessage: {
                    // Throws SecurityException when the token written by writeInterfaceToken is
                    // not DESCRIPTOR, so a call meant for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Message msg;
                    // This is the presence flag the proxy writes: 0 means null, and any other
                    // value means a Message body follows.
                    if ((0 != data.readInt())) {
                        msg = Message.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    this.handleMessage(msg);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this switch does not handle go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class MessageCallbackProxy implements com.galmero.services.IMessageCallback {
            private IBinder remote;

            MessageCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void handleMessage(Message msg) throws RemoteException {
                // Both parcels come from the shared pool, and the finally block returns them even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg != null)) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call, so the reply parcel holds the
                    // receiver's exception header.
                    this.remote.transact(Stub.TRANSACTION_handleMessage, data, reply, 0);
                    // Rethrows an exception the receiving side recorded in the reply; after
                    // writeNoException it reads a zero header and returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
