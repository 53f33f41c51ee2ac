/*
 * A Binder contract with one call, actionCallback, which the service uses to push a callback into
 * the SDK and get a byte reply back. Stub runs on the receiving side: onTransact unpacks the
 * Parcel and calls the local actionCallback. ListenerProxy runs on the sending side and packs the
 * arguments in the same order: a token, two strings, a byte array, then an int. The reply holds an
 * exception status followed by the result array, so both sides must keep these orders in step.
 */
package com.tencent.wecarspeech.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWeCarSpeechSdkListener extends IInterface {

    public byte[] actionCallback(String caller, String data, byte[] buffer, int size) throws RemoteException;

    static abstract class Stub extends Binder implements IWeCarSpeechSdkListener {
        private static final String DESCRIPTOR = "com.tencent.wecarspeech.sdk.IWeCarSpeechSdkListener";
        /**
         * The transaction code the proxy sends and onTransact switches on; both sides must use the
         * same value.
         */
        static final int TRANSACTION_actionCallback = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.wecarspeech.sdk.IWeCarSpeechSdkListener
         * interface, generating a proxy if needed.
         */
        public static IWeCarSpeechSdkListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the Binder lives in this process, so it is used
            // directly with no Parcel round trip; otherwise a proxy wraps it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWeCarSpeechSdkListener))) {
                return ((IWeCarSpeechSdkListener) iin);
            }
            return new ListenerProxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_actionCallback: {
                    // Checks the token written by writeInterfaceToken and throws SecurityException
                    // on a mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _result = this.actionCallback(_arg0, _arg1, _arg2, _arg3);
                    // The exception status has to come before the result, because the proxy calls
                    // readException before createByteArray.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ListenerProxy implements IWeCarSpeechSdkListener {
            private IBinder mRemote;

            ListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The parameter names differ from the interface's, but their positions match, which is
             * all the Parcel order depends on.
             */
            public byte[] actionCallback(String data, String desc, byte[] buffer, int size)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    _data.writeString(desc);
                    _data.writeByteArray(buffer);
                    _data.writeInt(size);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_actionCallback, _data, _reply, 0);
                    // Rethrows on this side any exception the remote onTransact reported.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
