/*
 * Defines the binder interface of the message bus, with a Stub that the serving side subclasses
 * and a private proxy that asInterface returns for remote binders. A caller passes its
 * IMessageCallback binder to registerCallback and gets back an IMessageClient binder for setting
 * its id and subscriptions. Messages are posted with the send methods, either immediately, after
 * delayMillis, or as bare what ids. unregisterCallback passes a callback binder back to the
 * service. Each proxy method writes the interface token, then its arguments in a fixed order,
 * calls transact with its code and reads the exception header. onTransact reads the arguments in
 * that same order before calling the matching method.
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
 * The head unit's message bus, the "Message" sub-service of IDroidService. A registered
 * callback receives the messages its IMessageClient subscribes to.
 */
public interface IMessageService extends IInterface {

    /**
     * Returns the client handle through which the callback subscribes, or null.
     */
    IMessageClient registerCallback(IMessageCallback callback) throws RemoteException;

    /**
     * On the serving side the callback is a proxy built by asInterface, which makes a new object
     * on each call for a remote binder. Matching it against a registered callback by object
     * identity would therefore fail, while comparing asBinder() results does not depend on the
     * proxy object.
     */
    void unregisterCallback(IMessageCallback callback) throws RemoteException;

    void sendMessage(Message msg) throws RemoteException;

    /**
     * Only the int id crosses the binder; no Message object is parcelled.
     */
    void sendEmptyMessage(int what) throws RemoteException;

    /**
     * Both arguments are plain ints, written in the order what, then delayMillis.
     */
    void sendEmptyMessageDelayed(int what, int delayMillis) throws RemoteException;

    void sendMessageDelayed(Message msg, int delayMillis) throws RemoteException;

    /**
     * The proxy call blocks until the stub's sendMessageSync returns, as does every method here,
     * since each transact passes flags 0.
     */
    void sendMessageSync(Message msg) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IMessageService {

        private final static String DESCRIPTOR = "com.galmero.services.IMessageService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendEmptyMessage = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendEmptyMessageDelayed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendMessageDelayed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendMessageSync = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface returns it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IMessageService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IMessageService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a local object registered with this DESCRIPTOR; for a remote
            // binder a proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IMessageService))) {
                return ((com.galmero.services.IMessageService) iin);
            }
            return new com.galmero.services.IMessageService.Stub.MessageServiceProxy(obj);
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
                case TRANSACTION_registerCallback: {
                    // Rejects a call whose interface token is not DESCRIPTOR with
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives the caller's callback binder, or null if the caller
                    // passed null. asInterface then yields null, the local callback object, or a
                    // new proxy that calls back into the caller's process.
                    IMessageCallback callback = IMessageCallback.Stub.asInterface(data.readStrongBinder());
                    IMessageClient _result = this.registerCallback(callback);
                    reply.writeNoException();
                    // The client handle goes back by reference as a binder. A null handle is
                    // written as a null binder, which the proxy's asInterface turns back into
                    // null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A fresh proxy is built here too, so it is not the same object that
                    // registerCallback received for this binder.
                    IMessageCallback callback = IMessageCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    Message msg;
                    // Presence flag: 0 means the caller sent null, and anything else means a
                    // Message body follows.
                    if ((0 != data.readInt())) {
                        msg = Message.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    this.sendMessage(msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendEmptyMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int written by the proxy's sendEmptyMessage.
                    int what = data.readInt();
                    this.sendEmptyMessage(what);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendEmptyMessageDelayed: {
                    data.enforceInterface(DESCRIPTOR);
                    int what = data.readInt();
                    // Read second because the proxy writes what first and delayMillis second;
                    // swapping either side's order would swap the two values.
                    int delayMillis = data.readInt();
                    this.sendEmptyMessageDelayed(what, delayMillis);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageDelayed: {
                    data.enforceInterface(DESCRIPTOR);
                    Message msg;
                    // Presence flag for the message, which is written before the delay.
                    if ((0 != data.readInt())) {
                        msg = Message.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    // The delay sits after the message body, so this read is correct only if
                    // Message.CREATOR consumes exactly the bytes that writeToParcel produced.
                    int delayMillis = data.readInt();
                    this.sendMessageDelayed(msg, delayMillis);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageSync: {
                    data.enforceInterface(DESCRIPTOR);
                    Message msg;
                    if ((0 != data.readInt())) {
                        // Same presence-flag handling as sendMessage; only the method called
                        // afterwards differs.
                        msg = Message.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    this.sendMessageSync(msg);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class MessageServiceProxy implements com.galmero.services.IMessageService {
            /**
             * The remote service binder; asBinder returns it so it can be passed on unchanged.
             */
            private IBinder remote;

            MessageServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IMessageClient registerCallback(IMessageCallback callback) throws RemoteException {
                // Pooled parcels, always recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback travels by reference, so the service can later call
                    // handleMessage in this process; a null callback is written as a null binder.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    // Must run before the binder is read, because the exception header comes first
                    // in the reply.
                    reply.readException();
                    // Yields null if the service returned null, the local object if the handle
                    // lives in this process, or otherwise a proxy.
                    IMessageClient _result = IMessageClient.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IMessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The binder written here is what the service receives to identify which
                    // callback to remove.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.remote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(Message msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg != null)) {
                        // 1 marks that a parcelled Message follows, matching the stub's non-zero
                        // test.
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendEmptyMessage(int what) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The only argument; the stub reads it back with readInt.
                    data.writeInt(what);
                    this.remote.transact(Stub.TRANSACTION_sendEmptyMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendEmptyMessageDelayed(int what, int delayMillis) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    // Written after what, matching the stub's read order.
                    data.writeInt(delayMillis);
                    this.remote.transact(Stub.TRANSACTION_sendEmptyMessageDelayed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessageDelayed(Message msg, int delayMillis) throws RemoteException {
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
                    // Written after the message body, so the stub reads it only once the Message
                    // has been rebuilt.
                    data.writeInt(delayMillis);
                    this.remote.transact(Stub.TRANSACTION_sendMessageDelayed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessageSync(Message msg) throws RemoteException {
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
                    // Flags 0 makes this call return only after the stub's method has finished, or
                    // throw if it failed.
                    this.remote.transact(Stub.TRANSACTION_sendMessageSync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
