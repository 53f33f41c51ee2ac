/*
 * Defines the Binder callback through which a Bluetooth adapter service reports events to a
 * client: adapter on or off, discovered devices, pairing codes and pairing state, property
 * changes, paired and connected device lists, auto-answer and auto-connect flags, and the last
 * connected and disconnected device. A holder of the client's binder gets a proxy from
 * Stub.asInterface. Each proxy method marshals its one argument, or none, and transacts a fixed
 * code, and the client's Stub subclass unmarshals it in onTransact and runs its override. Every
 * call is two-way with an empty reply, so the caller waits until the client's method returns.
 * Booleans travel as 0 or 1 ints, a single device behind a presence flag, and device arrays as
 * typed arrays.
 */
package com.galmero.services.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.parcel.BluetoothDevice;

/**
 * Callback registered with IBluetoothAdapter.addCallback; common.BluetoothAdapterCallback is an
 * empty implementation to subclass.
 */
public interface IBluetoothAdapterCallback extends IInterface {

    void enableChanged(boolean on) throws RemoteException;

    /**
     * device may be null; the proxy sends a 0 flag for it, and the Stub passes null to the
     * override.
     */
    void discovery(BluetoothDevice device) throws RemoteException;

    void pairCode(String pairCode) throws RemoteException;

    void discoveryDone() throws RemoteException;

    void pairStateChanged(String address) throws RemoteException;

    void propChanged(String prop) throws RemoteException;

    /**
     * A null array is sent as a length of -1 and arrives as null; entries that are null arrive as
     * null elements.
     */
    void pairList(BluetoothDevice[] listPair) throws RemoteException;

    /**
     * unused2, unused3 and unused4 carry no arguments but still take codes, so every method
     * declared after them keeps its number.
     */
    void unused2() throws RemoteException;

    void connectedDevice(BluetoothDevice[] connectedDevice) throws RemoteException;

    void autoAnswerState(boolean autoAnswer) throws RemoteException;

    void autoConnectState(boolean autoConnect) throws RemoteException;

    void unused3() throws RemoteException;

    void unused4() throws RemoteException;

    void lastConnectedDevice(BluetoothDevice lastConnectedDevice) throws RemoteException;

    void lastDisconnectedDevice(BluetoothDevice lastDisconnectedDevice) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.bluetooth.IBluetoothAdapterCallback {

        private final static String DESCRIPTOR = "com.galmero.services.bluetooth.IBluetoothAdapterCallback";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_enableChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_discovery = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pairCode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_discoveryDone = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pairStateChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_propChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_pairList = IBinder.FIRST_CALL_TRANSACTION + 6;
        /**
         * unused2 holds +7, which is code 8. Removing it and renumbering would move
         * connectedDevice to +7, which a peer built with these numbers dispatches to unused2.
         */
        static final int TRANSACTION_unused2 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_connectedDevice = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_autoAnswerState = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_autoConnectState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_unused3 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_unused4 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_lastConnectedDevice = IBinder.FIRST_CALL_TRANSACTION + 13;
        /**
         * FIRST_CALL_TRANSACTION is 1, so the last two offsets, +13 and +14, are codes 14 and 15.
         */
        static final int TRANSACTION_lastDisconnectedDevice = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand this object back directly within
            // the same process, with no Parcel involved.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.bluetooth.IBluetoothAdapterCallback interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.bluetooth.IBluetoothAdapterCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when obj is a Stub in this process; a binder from the other side gives
            // null and gets wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.bluetooth.IBluetoothAdapterCallback))) {
                return ((com.galmero.services.bluetooth.IBluetoothAdapterCallback) iin);
            }
            return new com.galmero.services.bluetooth.IBluetoothAdapterCallback.Stub.BluetoothAdapterCallbackProxy(obj);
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
                case TRANSACTION_enableChanged: {
                    // Throws SecurityException when the token is not DESCRIPTOR, before the
                    // boolean is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, though the proxy writes only 1 or 0.
                    boolean on = (0 != data.readInt());
                    this.enableChanged(on);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_discovery: {
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDevice device;
                    // Flag 1 means a BluetoothDevice body follows and is read through its CREATOR;
                    // 0 means null, and nothing follows it.
                    if ((0 != data.readInt())) {
                        device = BluetoothDevice.CREATOR.createFromParcel(data);
                    } else {
                        device = null;
                    }
                    this.discovery(device);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pairCode: {
                    data.enforceInterface(DESCRIPTOR);
                    // The code arrives as a string, possibly null, and is handed to the override
                    // without checks.
                    String pairCode = data.readString();
                    this.pairCode(pairCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_discoveryDone: {
                    data.enforceInterface(DESCRIPTOR);
                    this.discoveryDone();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pairStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    this.pairStateChanged(address);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_propChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String prop = data.readString();
                    this.propChanged(prop);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pairList: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads the length, then a presence flag and a body for each
                    // element. A length of -1 gives a null array, so the override can receive null
                    // as well as null entries.
                    BluetoothDevice[] listPair = data.createTypedArray(BluetoothDevice.CREATOR);
                    this.pairList(listPair);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unused2: {
                    data.enforceInterface(DESCRIPTOR);
                    // No payload: only the token is checked before the override runs.
                    this.unused2();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectedDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as pairList: a length, then a flag and a body for each element.
                    BluetoothDevice[] connectedDevice = data.createTypedArray(BluetoothDevice.CREATOR);
                    this.connectedDevice(connectedDevice);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_autoAnswerState: {
                    data.enforceInterface(DESCRIPTOR);
                    // As with enableChanged, any nonzero int is true.
                    boolean autoAnswer = (0 != data.readInt());
                    this.autoAnswerState(autoAnswer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_autoConnectState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean autoConnect = (0 != data.readInt());
                    this.autoConnectState(autoConnect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unused3: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unused3();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unused4: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unused4();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_lastConnectedDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDevice lastConnectedDevice;
                    // Same presence-flag pattern as discovery, so the override may receive null.
                    if ((0 != data.readInt())) {
                        lastConnectedDevice = BluetoothDevice.CREATOR.createFromParcel(data);
                    } else {
                        lastConnectedDevice = null;
                    }
                    this.lastConnectedDevice(lastConnectedDevice);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_lastDisconnectedDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDevice lastDisconnectedDevice;
                    if ((0 != data.readInt())) {
                        lastDisconnectedDevice = BluetoothDevice.CREATOR.createFromParcel(data);
                    } else {
                        lastDisconnectedDevice = null;
                    }
                    this.lastDisconnectedDevice(lastDisconnectedDevice);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes without a case here go to Binder, which returns false for a code it
                    // does not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class BluetoothAdapterCallbackProxy implements com.galmero.services.bluetooth.IBluetoothAdapterCallback {
            /**
             * The client's binder; every proxy call goes through its transact.
             */
            private IBinder remote;

            BluetoothAdapterCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void enableChanged(boolean on) throws RemoteException {
                // Both parcels come from a shared pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0.
                    data.writeInt(((on) ? (1) : (0)));
                    // Flags 0 make this two-way: the calling thread blocks until the client's
                    // enableChanged returns, and if the client's process has died, transact throws
                    // a RemoteException.
                    this.remote.transact(Stub.TRANSACTION_enableChanged, data, reply, 0);
                    // Rethrows an exception the client's Stub wrote into the reply; the reply
                    // carries nothing else.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void discovery(BluetoothDevice device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the device's own writeToParcel output, or 0 alone for
                    // null, matching the flag check on the Stub side.
                    if ((device != null)) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_discovery, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pairCode(String pairCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pairCode);
                    this.remote.transact(Stub.TRANSACTION_pairCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void discoveryDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_discoveryDone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pairStateChanged(String address) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(address);
                    this.remote.transact(Stub.TRANSACTION_pairStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void propChanged(String prop) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(prop);
                    this.remote.transact(Stub.TRANSACTION_propChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pairList(BluetoothDevice[] listPair) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the length and then, for each element, a 1 and its
                    // body or a 0 for a null entry; a null array becomes length -1.
                    data.writeTypedArray(listPair, 0);
                    this.remote.transact(Stub.TRANSACTION_pairList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unused2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing but the token is sent; the code alone selects the method on the
                    // client.
                    this.remote.transact(Stub.TRANSACTION_unused2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connectedDevice(BluetoothDevice[] connectedDevice) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same typed-array layout as pairList, so null arrays and null entries survive
                    // the trip.
                    data.writeTypedArray(connectedDevice, 0);
                    this.remote.transact(Stub.TRANSACTION_connectedDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void autoAnswerState(boolean autoAnswer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0, which the Stub reads back as nonzero or
                    // zero.
                    data.writeInt(((autoAnswer) ? (1) : (0)));
                    this.remote.transact(Stub.TRANSACTION_autoAnswerState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void autoConnectState(boolean autoConnect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0.
                    data.writeInt(((autoConnect) ? (1) : (0)));
                    this.remote.transact(Stub.TRANSACTION_autoConnectState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unused3() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, under code +11.
                    this.remote.transact(Stub.TRANSACTION_unused3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unused4() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, under code +12.
                    this.remote.transact(Stub.TRANSACTION_unused4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void lastConnectedDevice(BluetoothDevice lastConnectedDevice) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null device is sent as a lone 0 and arrives at the client as null.
                    if ((lastConnectedDevice != null)) {
                        data.writeInt(1);
                        lastConnectedDevice.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_lastConnectedDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void lastDisconnectedDevice(BluetoothDevice lastDisconnectedDevice) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same flag-then-body layout as lastConnectedDevice, sent under code +14.
                    if ((lastDisconnectedDevice != null)) {
                        data.writeInt(1);
                        lastDisconnectedDevice.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_lastDisconnectedDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
