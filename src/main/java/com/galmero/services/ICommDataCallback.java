/*
 * Carries one McuProtocolPacket per call across a binder. The proxy writes the interface token, a
 * null marker and the parcelled packet, then blocks in transact until the stub has read them in
 * the same order, run commDataCallback and written an empty reply. asInterface picks the local
 * object in-process and the proxy otherwise.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.parcel.McuProtocolPacket;

/**
 * Callback through which ICommunicationService delivers the MCU's packets.
 */
public interface ICommDataCallback extends IInterface {

    void commDataCallback(McuProtocolPacket packet) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.ICommDataCallback {

        private final static String DESCRIPTOR = "com.galmero.services.ICommDataCallback";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_commDataCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.ICommDataCallback interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.ICommDataCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.ICommDataCallback))) {
                return ((com.galmero.services.ICommDataCallback) iin);
            }
            return new com.galmero.services.ICommDataCallback.Stub.CommDataCallbackProxy(obj);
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
                case TRANSACTION_commDataCallback: {
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // SecurityException on a mismatch, so a parcel meant for another interface is
                    // rejected before any read.
                    data.enforceInterface(DESCRIPTOR);
                    McuProtocolPacket packet;
                    // This int is the proxy's null marker: 1 means a packet follows, and 0 means
                    // the callback receives null.
                    if ((0 != data.readInt())) {
                        packet = McuProtocolPacket.CREATOR.createFromParcel(data);
                    } else {
                        packet = null;
                    }
                    this.commDataCallback(packet);
                    // The no-exception header lets the proxy's readException return normally. If
                    // commDataCallback throws a runtime exception, Binder writes it to the reply
                    // instead, and readException rethrows it in the caller.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class CommDataCallbackProxy implements com.galmero.services.ICommDataCallback {
            private IBinder remote;

            CommDataCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void commDataCallback(McuProtocolPacket packet) throws RemoteException {
                // Both parcels come from Parcel's pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((packet != null)) {
                        data.writeInt(1);
                        // Flag 0 sets no return-value flag. The packet's own writeToParcel decides
                        // the bytes that createFromParcel must read back.
                        packet.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: this thread waits until the callee's
                    // onTransact returns.
                    this.remote.transact(Stub.TRANSACTION_commDataCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
