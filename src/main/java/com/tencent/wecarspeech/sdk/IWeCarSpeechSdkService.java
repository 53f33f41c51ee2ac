/*
 * A Binder contract through which the SDK talks to the speech service. setWeCarSpeechSdkListener
 * hands the service a listener Binder for later callbacks, and actionCall sends a request and
 * returns the service's byte reply. Stub unpacks both transactions on the service side, and
 * ServiceProxy packs them on the client side. The listener travels as a strong Binder and is
 * rebuilt with IWeCarSpeechSdkListener.Stub.asInterface. So a service in the same process gets the
 * original object, while a remote one gets a ListenerProxy that calls back across processes. The
 * Binder layer does not enforce any order between the two calls.
 */
package com.tencent.wecarspeech.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWeCarSpeechSdkService extends IInterface {
    public void setWeCarSpeechSdkListener(IWeCarSpeechSdkListener listener) throws RemoteException;

    public byte[] actionCall(String caller, String data, byte[] buffer) throws RemoteException;

    static abstract class Stub extends Binder implements IWeCarSpeechSdkService {
        private static final String DESCRIPTOR = "com.tencent.wecarspeech.sdk.IWeCarSpeechSdkService";
        /**
         * Codes 1 and 2 pick the method in onTransact and must match the values the proxy sends.
         */
        static final int TRANSACTION_setWeCarSpeechSdkListener = 1;
        static final int TRANSACTION_actionCall = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.wecarspeech.sdk.IWeCarSpeechSdkService
         * interface, generating a proxy if needed.
         */
        public static IWeCarSpeechSdkService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match returns the service object itself; any other Binder is wrapped in
            // ServiceProxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWeCarSpeechSdkService))) {
                return ((IWeCarSpeechSdkService) iin);
            }
            return new ServiceProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_setWeCarSpeechSdkListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IWeCarSpeechSdkListener _arg0;
                    // A null Binder written by the proxy comes back as null here, because
                    // asInterface returns null for null input.
                    _arg0 = IWeCarSpeechSdkListener.Stub.asInterface(data.readStrongBinder());
                    this.setWeCarSpeechSdkListener(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_actionCall: {
                    // The token check comes before the reads, so a Parcel built for another
                    // interface is rejected with SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    byte[] _arg2 = data.createByteArray();
                    // Unlike the listener's callback, this call has no size argument; the array's
                    // length is all it carries.
                    byte[] _result = this.actionCall(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Written after writeNoException, in the order the proxy reads: readException
                    // first, then createByteArray.
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ServiceProxy implements IWeCarSpeechSdkService {
            private IBinder mRemote;

            ServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Writes the two strings and the array in the same order the Stub reads them, then
             * blocks on transact because the flags are 0.
             */
            public byte[] actionCall(String data, String desc, byte[] buffer)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(desc);
                    _data.writeByteArray(buffer);
                    mRemote.transact(Stub.TRANSACTION_actionCall, _data, _reply, 0);
                    // Rethrows here any exception reported by the service's onTransact.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void setWeCarSpeechSdkListener(IWeCarSpeechSdkListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null Binder, so the service receives null.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_setWeCarSpeechSdkListener, _data, _reply, 0);
                    // The reply holds only the exception status, since this method returns
                    // nothing.
                    _reply.readException();
                } finally {
                    // The Parcels are recycled in finally so that a RemoteException does not leak
                    // them.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
