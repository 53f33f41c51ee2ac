/*
 * Defines the binder interface of a navigation bar service, with a Stub for the serving side and a
 * private proxy that asInterface returns for remote binders. getFocusWindow returns a String and
 * getDisplayLimitRect a nullable Rect behind a presence flag, both through the reply parcel.
 * isNavBarVisible returns its boolean as an int. setNavBarVisibility sends a visibility flag and a
 * nullable ComponentName of the requester. Each proxy method writes the interface token and its
 * arguments, blocks in transact with its code and reads the exception header before any result;
 * onTransact mirrors that order when reading arguments and writing results.
 */
package com.galmero.services;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The navigation bar service, registered in servicemanager as "nav_bar".
 */
public interface INavBarService extends IInterface {

    /**
     * The focused window as "package/class", or null.
     */
    String getFocusWindow() throws RemoteException;

    /**
     * A null Rect on the serving side reaches the caller as null, carried by a 0 presence flag in
     * the reply.
     */
    Rect getDisplayLimitRect() throws RemoteException;

    /**
     * requester may be null; it is sent after the visible flag, behind its own presence flag.
     */
    void setNavBarVisibility(boolean visible, ComponentName requester) throws RemoteException;

    /**
     * The result crosses the binder as 1 or 0, and any non-zero value reads as true.
     */
    boolean isNavBarVisible() throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.INavBarService {

        private final static String DESCRIPTOR = "com.galmero.services.INavBarService";

        /**
         * Codes follow the declaration order from FIRST_CALL_TRANSACTION. The proxy and any stub
         * must be built with the same numbers, or a call runs another method.
         */
        static final int TRANSACTION_getFocusWindow = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getDisplayLimitRect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setNavBarVisibility = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isNavBarVisible = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface returns it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.INavBarService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.INavBarService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a local object registered with this DESCRIPTOR.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.INavBarService))) {
                return ((com.galmero.services.INavBarService) iin);
            }
            return new com.galmero.services.INavBarService.Stub.NavBarServiceProxy(obj);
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
                case TRANSACTION_getFocusWindow: {
                    // Rejects a call whose token is not DESCRIPTOR with SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getFocusWindow();
                    reply.writeNoException();
                    // The result is written after the exception header. writeString accepts null,
                    // which the proxy's readString gives back as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDisplayLimitRect: {
                    data.enforceInterface(DESCRIPTOR);
                    Rect _result = this.getDisplayLimitRect();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // The flag marks the Rect as a return value; Rect writes its four
                        // coordinates left, top, right, bottom, which Rect.CREATOR reads back in
                        // that order.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setNavBarVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    // The visibility flag comes first, then the requester's presence flag,
                    // matching the proxy's write order.
                    boolean visible = (0 != data.readInt());
                    ComponentName requester;
                    if ((0 != data.readInt())) {
                        requester = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        requester = null;
                    }
                    this.setNavBarVisibility(visible, requester);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNavBarVisible: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isNavBarVisible();
                    reply.writeNoException();
                    // Encoded as 1 or 0; the proxy treats any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class NavBarServiceProxy implements com.galmero.services.INavBarService {
            /**
             * The remote service binder; asBinder returns it so it can be passed on unchanged.
             */
            private IBinder remote;

            NavBarServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getFocusWindow() throws RemoteException {
                // Pooled parcels, always recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getFocusWindow, data, reply, 0);
                    // Must come before readString, because the exception header comes before the
                    // result in the reply.
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Rect getDisplayLimitRect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getDisplayLimitRect, data, reply, 0);
                    reply.readException();
                    Rect _result;
                    // 0 means the service returned null; otherwise the Rect's coordinates follow.
                    if ((0 != reply.readInt())) {
                        _result = Rect.CREATOR.createFromParcel(reply);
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
            public void setNavBarVisibility(boolean visible, ComponentName requester) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent before the requester, as the stub expects.
                    data.writeInt(((visible) ? (1) : (0)));
                    if ((requester != null)) {
                        data.writeInt(1);
                        // ComponentName writes its package and class names, which
                        // ComponentName.CREATOR reads back on the stub side.
                        requester.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_setNavBarVisibility, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNavBarVisible() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isNavBarVisible, data, reply, 0);
                    reply.readException();
                    // Any non-zero int from the stub reads as true.
                    boolean _result = (0 != reply.readInt());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
