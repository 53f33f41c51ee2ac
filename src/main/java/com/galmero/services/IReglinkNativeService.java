/*
 * Declares the Binder protocol for a helper service that changes file modes, opens files, runs
 * commands, registers services, reads and writes files, keeps key/value parameters, flushes and
 * creates pseudo-terminals. Stub.asInterface turns a binder into either the local Stub or a proxy.
 * Each proxy method writes the interface token and its arguments in parameter order, sends a fixed
 * transaction code and reads the reply, while onTransact reads the same fields, calls the
 * implementation and writes the result. A reply that carries a descriptor has no presence flag, so
 * the Stub reports a failed open, shell, run or createPty as an exception instead of a result.
 * Proxy and Stub must agree on every code and on every field order.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.galmero.common.ReglinkNativeService.ChildProcess;

/**
 * The root helper, registered in servicemanager as "reglink.native_service". open, shell, run
 * and createPty reply with a bare file descriptor (shell and run then the pid), the layout that
 * common.ReglinkNativeService builds by hand.
 */
public interface IReglinkNativeService extends IInterface {

    /**
     * The proxy returns the int the implementation gave unchanged; the call adds no meaning of its
     * own to it.
     */
    int chmod(String path, int mode) throws RemoteException;

    /**
     * openFlags are the Linux open(2) flags (common.Fcntl).
     */
    ParcelFileDescriptor open(String path, int openFlags, int mode) throws RemoteException;

    int su(String cmd) throws RemoteException;

    String exec(String cmd) throws RemoteException;

    /**
     * service may be null: writeStrongBinder accepts null, and readStrongBinder on the Stub side
     * then yields null.
     */
    void addService(String name, IBinder service) throws RemoteException;

    String cat(String path) throws RemoteException;

    int writeTo(String path, String value) throws RemoteException;

    /**
     * Through the proxy, success gives a new ChildProcess filled with the descriptor and pid from
     * the reply, while failure surfaces as an IllegalStateException thrown from readException, not
     * as a ChildProcess.
     */
    ChildProcess shell(String cmd) throws RemoteException;

    /**
     * arg0 and arg1 travel as two separate strings after cmd, and either may be null because
     * writeString accepts null.
     */
    ChildProcess run(String cmd, String arg0, String arg1) throws RemoteException;

    void setParam(String key, String value) throws RemoteException;

    String getParam(String key) throws RemoteException;

    int sendCommand(String path, String value) throws RemoteException;

    void fsync() throws RemoteException;

    /**
     * As with open, the reply holds only a descriptor, with no pid after it.
     */
    ParcelFileDescriptor createPty(String path) throws RemoteException;

    public abstract static class Stub extends Binder implements com.galmero.services.IReglinkNativeService {

        private final static String DESCRIPTOR = "com.galmero.services.IReglinkNativeService";

        /**
         * The codes are 1 to 15, the numbers common.ReglinkNativeService sends by hand. Code 6
         * (FIRST_CALL_TRANSACTION + 5) is the service's setCallback, which nothing here calls.
         */
        static final int TRANSACTION_chmod = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_su = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_exec = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addService = IBinder.FIRST_CALL_TRANSACTION + 4;
        /**
         * From here on, each offset is one more than the method's position counted from zero: cat
         * is declared at position 5 but uses +6, which is code 7. Shifting these numbers without
         * the service would send, for example, a writeTo call to the cat handler.
         */
        static final int TRANSACTION_cat = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_writeTo = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_shell = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_run = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setParam = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getParam = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_fsync = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_createPty = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.IReglinkNativeService interface,
         * generating a proxy if needed. A null binder gives null.
         */
        public static com.galmero.services.IReglinkNativeService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a Stub in this process; a binder from another process gives null
            // and gets wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.IReglinkNativeService))) {
                return ((com.galmero.services.IReglinkNativeService) iin);
            }
            return new com.galmero.services.IReglinkNativeService.Stub.ReglinkNativeServiceProxy(obj);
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
                case TRANSACTION_chmod: {
                    // The token check comes first; on a mismatch it throws SecurityException and
                    // no argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    // Arguments are read in the order the proxy wrote them: path, then mode.
                    int mode = data.readInt();
                    int _result = this.chmod(path, mode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    int openFlags = data.readInt();
                    int mode = data.readInt();
                    // openFlags and mode reach the implementation exactly as the proxy wrote them,
                    // with no checking or translation here.
                    ParcelFileDescriptor _result = this.open(path, openFlags, mode);
                    // The reply carries a bare descriptor, which cannot be null, so a failure
                    // travels as an exception and the caller gets null.
                    if (_result == null) {
                        // writeException writes an exception header in place of the no-exception
                        // marker, so the proxy's readException throws IllegalStateException with
                        // this message and never reaches readFileDescriptor.
                        reply.writeException(new IllegalStateException("open failed"));
                        return true;
                    }
                    reply.writeNoException();
                    // The raw descriptor is written with no presence flag in front of it, so the
                    // proxy's readFileDescriptor reads it straight after the header.
                    reply.writeFileDescriptor(_result.getFileDescriptor());
                    return true;
                }
                case TRANSACTION_su: {
                    data.enforceInterface(DESCRIPTOR);
                    String cmd = data.readString();
                    int _result = this.su(cmd);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_exec: {
                    data.enforceInterface(DESCRIPTOR);
                    String cmd = data.readString();
                    String _result = this.exec(cmd);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_addService: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // readStrongBinder returns the binder the caller sent, or null when a null
                    // service was written.
                    IBinder service = data.readStrongBinder();
                    this.addService(name, service);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cat: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    String _result = this.cat(path);
                    reply.writeNoException();
                    // A null String from the implementation is written as a null marker, and the
                    // proxy reads it back as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_writeTo: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    String value = data.readString();
                    int _result = this.writeTo(path, value);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_shell: {
                    data.enforceInterface(DESCRIPTOR);
                    String cmd = data.readString();
                    ChildProcess _result = this.shell(cmd);
                    // The reply carries a bare descriptor, which cannot be null, so a failure
                    // travels as an exception and the caller gets null.
                    if (_result == null || _result.fd == null) {
                        reply.writeException(new IllegalStateException("shell failed"));
                        return true;
                    }
                    reply.writeNoException();
                    // The order is fixed: no-exception header, descriptor, then pid. The proxy's
                    // shell reads the reply in exactly that order, so any change here has to be
                    // matched there.
                    reply.writeFileDescriptor(_result.fd.getFileDescriptor());
                    reply.writeInt(_result.pid);
                    return true;
                }
                case TRANSACTION_run: {
                    data.enforceInterface(DESCRIPTOR);
                    String cmd = data.readString();
                    String arg0 = data.readString();
                    // The three strings come off in the order the proxy wrote them: cmd, arg0,
                    // arg1.
                    String arg1 = data.readString();
                    ChildProcess _result = this.run(cmd, arg0, arg1);
                    // The reply carries a bare descriptor, which cannot be null, so a failure
                    // travels as an exception and the caller gets null.
                    if (_result == null || _result.fd == null) {
                        reply.writeException(new IllegalStateException("run failed"));
                        return true;
                    }
                    reply.writeNoException();
                    // Same reply layout as shell: descriptor first, then pid.
                    reply.writeFileDescriptor(_result.fd.getFileDescriptor());
                    reply.writeInt(_result.pid);
                    return true;
                }
                case TRANSACTION_setParam: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String value = data.readString();
                    this.setParam(key, value);
                    // setParam writes nothing after the header, so the proxy reads only the
                    // exception status.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getParam: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String _result = this.getParam(key);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    String value = data.readString();
                    int _result = this.sendCommand(path, value);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_fsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // fsync takes no arguments; the request carries only the interface token.
                    this.fsync();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createPty: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    ParcelFileDescriptor _result = this.createPty(path);
                    // The reply carries a bare descriptor, which cannot be null, so a failure
                    // travels as an exception and the caller gets null.
                    if (_result == null) {
                        reply.writeException(new IllegalStateException("createPty failed"));
                        return true;
                    }
                    reply.writeNoException();
                    // Only the descriptor follows the header; unlike shell and run, no pid is
                    // written.
                    reply.writeFileDescriptor(_result.getFileDescriptor());
                    return true;
                }
                default: {
                    // Codes without a case here, such as any code that is not one of the listed
                    // constants, go to Binder, which returns false for a code it does not handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class ReglinkNativeServiceProxy implements com.galmero.services.IReglinkNativeService {
            /**
             * The binder of the service in the other process; every proxy call goes through its
             * transact.
             */
            private IBinder remote;

            ReglinkNativeServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int chmod(String path, int mode) throws RemoteException {
                // Both parcels come from a shared pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(mode);
                    // Flags 0 make this a two-way call, so the thread blocks until the service
                    // replies; if the service's process has died, transact throws a
                    // RemoteException.
                    this.remote.transact(Stub.TRANSACTION_chmod, data, reply, 0);
                    // Rethrows an exception the Stub wrote; the int result is there to read only
                    // after a clean header.
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ParcelFileDescriptor open(String path, int openFlags, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(openFlags);
                    data.writeInt(mode);
                    this.remote.transact(Stub.TRANSACTION_open, data, reply, 0);
                    // When the Stub reported a failed open, this throws IllegalStateException and
                    // no descriptor is read.
                    reply.readException();
                    // readFileDescriptor returns a new ParcelFileDescriptor that the caller owns
                    // and should close when done.
                    ParcelFileDescriptor _result = reply.readFileDescriptor();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int su(String cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    this.remote.transact(Stub.TRANSACTION_su, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String exec(String cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    this.remote.transact(Stub.TRANSACTION_exec, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addService(String name, IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    // writeStrongBinder sends a reference to the binder object, through which the
                    // receiving process can call back into this one.
                    data.writeStrongBinder(service);
                    this.remote.transact(Stub.TRANSACTION_addService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String cat(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    this.remote.transact(Stub.TRANSACTION_cat, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int writeTo(String path, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(value);
                    this.remote.transact(Stub.TRANSACTION_writeTo, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ChildProcess shell(String cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    this.remote.transact(Stub.TRANSACTION_shell, data, reply, 0);
                    reply.readException();
                    // A new ChildProcess is filled from the reply in the Stub's write order:
                    // descriptor first, pid second.
                    ChildProcess _result = new ChildProcess();
                    _result.fd = reply.readFileDescriptor();
                    _result.pid = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ChildProcess run(String cmd, String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    // arg0 and arg1 follow cmd in this order, the order the Stub reads them.
                    data.writeString(arg0);
                    data.writeString(arg1);
                    this.remote.transact(Stub.TRANSACTION_run, data, reply, 0);
                    reply.readException();
                    ChildProcess _result = new ChildProcess();
                    // As in shell, the descriptor comes before the pid, and the caller owns the
                    // returned descriptor.
                    _result.fd = reply.readFileDescriptor();
                    _result.pid = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setParam(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(Stub.TRANSACTION_setParam, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getParam(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    this.remote.transact(Stub.TRANSACTION_getParam, data, reply, 0);
                    reply.readException();
                    // Null when the implementation returned null, since the Stub writes the string
                    // with a null marker.
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendCommand(String path, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(value);
                    this.remote.transact(Stub.TRANSACTION_sendCommand, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fsync() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, yet the call still waits for the reply, so a failure
                    // in the service comes back through readException.
                    this.remote.transact(Stub.TRANSACTION_fsync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ParcelFileDescriptor createPty(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    this.remote.transact(Stub.TRANSACTION_createPty, data, reply, 0);
                    reply.readException();
                    // The caller owns this descriptor and should close it; a failed createPty
                    // throws before this line is reached.
                    ParcelFileDescriptor _result = reply.readFileDescriptor();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
