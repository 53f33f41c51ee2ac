/*
 * Binder interface to a service that takes MCU command frames and a packet callback. Each proxy
 * method writes the interface token and its arguments into a pooled parcel, sends it under the
 * method's transaction code and waits for the reply. The Stub's onTransact maps the code back to
 * the method, reads the arguments in the same order and calls the implementation. write sends a
 * whole array, write2 to write4 send two to four separate bytes, and registerCommDataCallback
 * passes the callback as a binder.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The link to the vehicle MCU: writes command frames (byte 0 is the command) and delivers
 * the MCU's packets to a registered ICommDataCallback.
 */
public interface ICommunicationService extends IInterface {

    /**
     * frame may be null, and it then reaches the implementation as null.
     */
    void write(byte[] frame) throws RemoteException;

    /**
     * The number of bytes sent is fixed by which of write2, write3 or write4 is called.
     */
    void write2(byte b0, byte b1) throws RemoteException;

    void write3(byte b0, byte b1, byte b2) throws RemoteException;

    void write4(byte b0, byte b1, byte b2, byte b3) throws RemoteException;

    /**
     * The service side receives a proxy to the callback's binder and calls commDataCallback
     * through it; a null callback arrives as null.
     */
    void registerCommDataCallback(ICommDataCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.ICommunicationService {

        private final static String DESCRIPTOR = "com.galmero.services.ICommunicationService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Example: write3 is FIRST_CALL_TRANSACTION + 2, which is 3 since FIRST_CALL_TRANSACTION
         * is 1. Inserting a method above it would shift this code and every later one.
         */
        static final int TRANSACTION_write2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_write3 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write4 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerCommDataCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.ICommunicationService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.ICommunicationService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the service object itself, so their calls skip parcels and
            // run on the caller's thread.
            if (((iin != null) && (iin instanceof com.galmero.services.ICommunicationService))) {
                return ((com.galmero.services.ICommunicationService) iin);
            }
            return new com.galmero.services.ICommunicationService.Stub.CommunicationServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unknown codes fall through to Binder.onTransact, and each known case first checks
            // the interface token.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length written by writeByteArray, then that many
                    // bytes. The length -1 written for a null array gives null.
                    byte[] frame = data.createByteArray();
                    this.write(frame);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_write2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Bytes are read in the order the proxy wrote them, b0 first. Swapping two
                    // reads would swap the bytes passed to write2.
                    byte b0 = data.readByte();
                    byte b1 = data.readByte();
                    this.write2(b0, b1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_write3: {
                    data.enforceInterface(DESCRIPTOR);
                    byte b0 = data.readByte();
                    byte b1 = data.readByte();
                    byte b2 = data.readByte();
                    this.write3(b0, b1, b2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_write4: {
                    data.enforceInterface(DESCRIPTOR);
                    byte b0 = data.readByte();
                    byte b1 = data.readByte();
                    byte b2 = data.readByte();
                    byte b3 = data.readByte();
                    this.write4(b0, b1, b2, b3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCommDataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the caller's callback binder, and asInterface wraps
                    // it in a proxy unless the callback lives in this process.
                    ICommDataCallback callback = ICommDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCommDataCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Every method below follows the same steps: token, arguments, transact, then
         * readException, with both parcels recycled in finally.
         */
        private static class CommunicationServiceProxy implements com.galmero.services.ICommunicationService {
            private IBinder remote;

            CommunicationServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void write(byte[] frame) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(frame);
                    this.remote.transact(Stub.TRANSACTION_write, data, reply, 0);
                    // readException rethrows an exception the remote implementation reported in
                    // the reply. After a normal return nothing else is read, since write has no
                    // result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void write2(byte b0, byte b1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeByte stores each byte in its own int-sized slot, so the stub's readByte
                    // calls must match these writes one for one.
                    data.writeByte(b0);
                    data.writeByte(b1);
                    this.remote.transact(Stub.TRANSACTION_write2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void write3(byte b0, byte b1, byte b2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(b0);
                    data.writeByte(b1);
                    data.writeByte(b2);
                    this.remote.transact(Stub.TRANSACTION_write3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void write4(byte b0, byte b1, byte b2, byte b3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByte(b0);
                    data.writeByte(b1);
                    data.writeByte(b2);
                    data.writeByte(b3);
                    // Flags 0 make this a blocking call: the caller waits until the service has
                    // handled all four bytes and replied.
                    this.remote.transact(Stub.TRANSACTION_write4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCommDataCallback(ICommDataCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent. A null callback becomes a null binder,
                    // which the stub's asInterface turns back into null.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.remote.transact(Stub.TRANSACTION_registerCommDataCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
