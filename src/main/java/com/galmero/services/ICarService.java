/*
 * Defines a Binder interface for reading vehicle state (gear, speed, lights, doors, climate,
 * radar, named values) and for registering callbacks, together with both ends of its transport. A
 * caller turns an IBinder into an ICarService with Stub.asInterface, which returns the local
 * object when the service is in the same process and otherwise wraps the binder in
 * CarServiceProxy. Each proxy method writes the interface token and any string argument into a
 * pooled Parcel, calls transact with that method's code and blocks for the reply, then reads an
 * exception header and the result. On the service side Stub.onTransact switches on the same code,
 * checks the token, calls the abstract method a subclass implements, and writes the header and
 * result in the order the proxy reads them. The code table and every write and read order are
 * shared by the two sides, so they must change together.
 */
package com.galmero.services;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galmero.parcel.AirConditionStatus;
import com.galmero.parcel.DoorStatus;
import com.galmero.parcel.Radar;

/**
 * Every method can throw RemoteException when the call crosses processes. Parcelable and Bundle
 * results may be null on the wire, while primitive results always carry a value.
 */
public interface ICarService extends IInterface {

    /**
     * Hands a callback binder to the service and gets back an ICarClient, or null when the service
     * returns none. A null callback travels as a null binder rather than failing in the proxy.
     */
    ICarClient registerCallback(ICarCallback callback) throws RemoteException;

    /**
     * Sends the callback binder with no result. How it is matched against earlier registrations is
     * left to the Stub subclass that implements it.
     */
    void unregisterCallback(ICarCallback callback) throws RemoteException;

    /**
     * String results travel as Parcel strings, so a null returned by the service arrives as null
     * at the caller.
     */
    String getGear() throws RemoteException;

    /**
     * Doubles cross the wire with writeDouble and readDouble, so the full 64-bit value is kept.
     */
    double getSpeed() throws RemoteException;

    /**
     * Boolean results travel as an int, 1 for true and 0 for false, and the proxy treats any
     * non-zero value as true.
     */
    boolean isReversing() throws RemoteException;

    double getOutsideTemperature() throws RemoteException;

    boolean isILLOn() throws RemoteException;

    boolean isHeadLightOn() throws RemoteException;

    /**
     * Can return null, because the stub writes a presence marker before the object and writes only
     * a 0 marker for null.
     */
    DoorStatus getDoorStatus() throws RemoteException;

    AirConditionStatus getAirConditionStatus() throws RemoteException;

    /**
     * The Bundle follows the same marker rule as the Parcelable results, so null is preserved
     * across the call.
     */
    Bundle getMileageInfo() throws RemoteException;

    /**
     * Int results are written and read as a single int with no marker, so the caller always gets a
     * number back.
     */
    int getRevs() throws RemoteException;

    int getTrackMax() throws RemoteException;

    int getTrack() throws RemoteException;

    /**
     * Like getGear, a null direction string reaches the caller unchanged.
     */
    String getTrackDirection() throws RemoteException;

    Radar getRadar() throws RemoteException;

    /**
     * Sent as a 32-bit float, so the proxy must read it with readFloat rather than readDouble.
     */
    float getVoltage() throws RemoteException;

    /**
     * The name goes through unchanged as a Parcel string. The four typed getters that follow share
     * this request shape and differ only in how the result is encoded.
     */
    int getInt(String name) throws RemoteException;

    double getDouble(String name) throws RemoteException;

    String getString(String name) throws RemoteException;

    boolean getBoolean(String name) throws RemoteException;

    String getVIN() throws RemoteException;

    /**
     * The path is sent as a string and the answer comes back as a 1 or 0 int.
     */
    boolean isCameraRequired(String path) throws RemoteException;

    /**
     * The stub and proxy call this parameter name. It is passed through unchanged, and the result
     * Bundle may be null.
     */
    Bundle getBundle(String key) throws RemoteException;

    int getTurnLight() throws RemoteException;

    boolean isEmergencyLightOn() throws RemoteException;

    /**
     * The six placeholder methods take no arguments and return nothing. A call still carries the
     * interface token and waits for the exception header.
     */
    void placeholder1() throws RemoteException;

    void placeholder2() throws RemoteException;

    void placeholder3() throws RemoteException;

    void placeholder4() throws RemoteException;

    void placeholder5() throws RemoteException;

    void placeholder6() throws RemoteException;

    /**
     * A service extends this abstract class and implements the ICarService methods. The Binder
     * framework delivers incoming calls to onTransact, which unpacks them and calls those methods
     * on this object.
     */
    public abstract static class Stub extends Binder implements com.galmero.services.ICarService {

        /**
         * Interface token written at the start of every request and checked by enforceInterface.
         * It is also the key that attachInterface and queryLocalInterface use, so both sides must
         * use the same string.
         */
        private final static String DESCRIPTOR = "com.galmero.services.ICarService";

        /**
         * Each method has its own code, FIRST_CALL_TRANSACTION (1) plus an offset, so getGear is 1
         * + 2 = 3. The declarations are not in numeric order, but the offsets run from 0 to 31
         * with no gaps or repeats. A client built against different numbers would invoke the wrong
         * method.
         */
        static final int TRANSACTION_getGear = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSpeed = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_isReversing = IBinder.FIRST_CALL_TRANSACTION + 4;
        /**
         * registerCallback takes offset 0, giving code 1, and unregisterCallback on the next line
         * takes code 2.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOutsideTemperature = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isILLOn = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isHeadLightOn = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDoorStatus = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getAirConditionStatus = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getMileageInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getRevs = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getTrackMax = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getTrack = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getTrackDirection = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getRadar = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getVoltage = IBinder.FIRST_CALL_TRANSACTION + 16;
        /**
         * The typed getters take consecutive codes: getInt is 1 + 17 = 18, through getBoolean at
         * 21.
         */
        static final int TRANSACTION_getInt = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getDouble = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getString = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getBoolean = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getVIN = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isCameraRequired = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getBundle = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getTurnLight = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isEmergencyLightOn = IBinder.FIRST_CALL_TRANSACTION + 25;
        /**
         * The six placeholder codes take offsets 26 to 31, codes 27 to 32, after every named
         * method.
         */
        static final int TRANSACTION_placeholder1 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_placeholder2 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_placeholder3 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_placeholder4 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_placeholder5 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_placeholder6 = IBinder.FIRST_CALL_TRANSACTION + 31;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on the same binder
            // returns it. That lets asInterface skip the proxy inside the service's own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.galmero.services.ICarService interface,
         * generating a proxy if needed.
         */
        public static com.galmero.services.ICarService asInterface(IBinder obj) {
            // A null binder yields a null interface instead of a proxy that would fail on its
            // first call.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder is a local object that
            // attached this descriptor. The instanceof check guards against an unrelated interface
            // registered under the same token.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galmero.services.ICarService))) {
                return ((com.galmero.services.ICarService) iin);
            }
            // For a binder from another process, each call builds a new proxy. The proxy holds
            // only the binder, so several proxies for one binder behave the same.
            return new com.galmero.services.ICarService.Stub.CarServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so passing it to another process hands out this
            // object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read arguments and write results in exactly the order the matching
            // proxy method uses. A Parcel is a plain sequence with no field names, so a mismatch
            // shifts every later read.
            switch (code) {
                // Framework request for the interface name. It is answered without a token check
                // or an exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR, so a request built for another
                    // interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's callback binder is wrapped as ICarCallback before it reaches
                    // registerCallback. A null binder from the proxy is read back as null.
                    ICarCallback callback = ICarCallback.Stub.asInterface(data.readStrongBinder());
                    ICarClient client = this.registerCallback(callback);
                    // writeNoException must come before the result, because the proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    // The returned client is sent as its binder, or as a null binder when the
                    // implementation returns null.
                    reply.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ICarCallback callback = ICarCallback.Stub.asInterface(data.readStrongBinder());
                    // Only the exception header is written back, matching the proxy's void call.
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGear: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getGear();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    double _result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }

                case TRANSACTION_isReversing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isReversing();
                    reply.writeNoException();
                    // true is written as 1 and false as 0, the values the proxy compares against
                    // zero.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getOutsideTemperature: {
                    data.enforceInterface(DESCRIPTOR);
                    double _result = this.getOutsideTemperature();
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_isILLOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isILLOn();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isHeadLightOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isHeadLightOn();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getDoorStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    DoorStatus _result = this.getDoorStatus();
                    reply.writeNoException();
                    // A 1 marker followed by the object's fields means a value, and a lone 0 means
                    // null. The proxy reads the marker first and only calls DoorStatus.CREATOR for
                    // 1.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel the object is being
                        // written as a return value.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAirConditionStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    AirConditionStatus _result = this.getAirConditionStatus();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMileageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.getMileageInfo();
                    reply.writeNoException();
                    // Same marker rule for the Bundle, so a null mileage result stays null at the
                    // caller.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getRevs: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getRevs();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrackMax: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTrackMax();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTrack();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrackDirection: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getTrackDirection();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getRadar: {
                    data.enforceInterface(DESCRIPTOR);
                    Radar _result = this.getRadar();
                    reply.writeNoException();
                    // Same marker rule for Radar; the proxy uses Radar.CREATOR only after reading
                    // 1.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getVoltage: {
                    data.enforceInterface(DESCRIPTOR);
                    float _result = this.getVoltage();
                    reply.writeNoException();
                    // Written as a float, and the proxy reads it with readFloat to stay aligned.
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getInt: {
                    data.enforceInterface(DESCRIPTOR);
                    // The name is read after the token, the same order in which the proxy's getInt
                    // writes them.
                    String name = data.readString();
                    int _result = this.getInt(name);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDouble: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    double _result = this.getDouble(name);
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    String _result = this.getString(name);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    boolean _result = this.getBoolean(name);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getVIN: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVIN();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isCameraRequired: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean _result = this.isCameraRequired(path);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string read here is the proxy's name argument and is handed to getBundle
                    // as its key.
                    String name = data.readString();
                    Bundle _result = this.getBundle(name);
                    reply.writeNoException();
                    // Same marker rule as the other Bundle result: 1 followed by the Bundle, or 0
                    // alone for null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getTurnLight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getTurnLight();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isEmergencyLightOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isEmergencyLightOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Each placeholder code runs the matching method and replies with only the
                // exception header.
                case TRANSACTION_placeholder1: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder1();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeholder2: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder2();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeholder3: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder3();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeholder4: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder4();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeholder5: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder5();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_placeholder6: {
                    data.enforceInterface(DESCRIPTOR);
                    placeholder6();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here, including other framework-defined ones, go to
                    // Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that turns each interface call into a transaction on the held
         * binder. It keeps no state other than that binder.
         */
        private static class CarServiceProxy implements com.galmero.services.ICarService {
            private IBinder remote;

            CarServiceProxy(IBinder obj) {
                // The binder is stored as given; asInterface constructs this only with a non-null
                // binder.
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so the interface can be passed
                // on to another process as a binder.
                return this.remote;
            }

            public ICarClient registerCallback(ICarCallback callback) throws RemoteException {
                // Both Parcels come from a shared pool. The finally block returns them with
                // recycle even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null ICarCallback.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flag 0 makes this a two-way call, so transact blocks until the service has
                    // written its reply.
                    this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    // readException throws if the reply carries an exception instead of the zero
                    // header written by writeNoException, so results are read only after a
                    // successful call.
                    reply.readException();
                    // The returned binder is wrapped as ICarClient; a null binder gives a null
                    // client.
                    com.galmero.services.ICarClient _result =
                            ICarClient.Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ICarCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    this.remote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // _result is assigned inside try and returned after finally, because the reply
                // Parcel must not be read once it has been recycled.
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getGear, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public double getSpeed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                double _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getSpeed, data, reply, 0);
                    reply.readException();
                    // readDouble matches the stub's writeDouble for getSpeed.
                    _result = reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isReversing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isReversing, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, so the stub's 1 becomes true and its 0
                    // becomes false.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public double getOutsideTemperature() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                double _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getOutsideTemperature, data, reply, 0);
                    reply.readException();
                    _result = reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public boolean isILLOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isILLOn, data, reply, 0);
                    reply.readException();
                    // Decoded the same way as isReversing: 0 is false, anything else true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isHeadLightOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isHeadLightOn, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public DoorStatus getDoorStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DoorStatus _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getDoorStatus, data, reply, 0);
                    reply.readException();
                    // The marker written by the stub decides whether an object follows. For 0
                    // nothing else is read and the result is null.
                    if ((0 != reply.readInt())) {
                        // CREATOR must read the fields in the order DoorStatus.writeToParcel wrote
                        // them on the service side.
                        _result = com.galmero.parcel.DoorStatus.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public AirConditionStatus getAirConditionStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                AirConditionStatus _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getAirConditionStatus, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        // Read only after a 1 marker, mirroring the stub's branch for
                        // getAirConditionStatus.
                        _result = AirConditionStatus.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle getMileageInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getMileageInfo, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        // Bundle.CREATOR rebuilds the Bundle the stub wrote after its 1 marker.
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getRevs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getRevs, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getTrackMax() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getTrackMax, data, reply, 0);
                    reply.readException();
                    // Track values are plain ints with no marker, so a result is always read.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getTrack() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getTrack, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getTrackDirection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getTrackDirection, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public Radar getRadar() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Radar _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getRadar, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        // Radar.CREATOR runs only when the stub sent 1, so a null Radar never
                        // reaches the creator.
                        _result = Radar.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


            @Override
            public float getVoltage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                float _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getVoltage, data, reply, 0);
                    reply.readException();
                    // readFloat matches the stub's writeFloat; reading a double here would consume
                    // the wrong number of bytes.
                    _result = reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getInt(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The name is written after the token and before transact, the order in which
                    // the stub reads them. A null name travels as a null string.
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getInt, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }


            @Override
            public double getDouble(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                double _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getDouble, data, reply, 0);
                    reply.readException();
                    // Same request shape as getInt, but the result is read as a double to match
                    // the stub's writeDouble.
                    _result = reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getString(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getString, data, reply, 0);
                    reply.readException();
                    // A null string written by the stub comes back as null here.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getBoolean(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getBoolean, data, reply, 0);
                    reply.readException();
                    // Boolean decoded from the stub's 1 or 0 int, as in the other boolean getters.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getVIN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getVIN, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCameraRequired(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The path is the only argument and goes right after the token, where the
                    // stub's isCameraRequired case reads it.
                    data.writeString(path);
                    this.remote.transact(Stub.TRANSACTION_isCameraRequired, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle getBundle(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the place the stub reads its name, which the stub then passes to
                    // getBundle.
                    data.writeString(name);
                    this.remote.transact(Stub.TRANSACTION_getBundle, data, reply, 0);
                    reply.readException();
                    // The marker decides between rebuilding the Bundle and returning null, as in
                    // getMileageInfo.
                    if ((0 != reply.readInt())) {
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getTurnLight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getTurnLight, data, reply, 0);
                    reply.readException();
                    // The turn-light value is a plain int passed through unchanged.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isEmergencyLightOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isEmergencyLightOn, data, reply, 0);
                    reply.readException();
                    // Decoded from the stub's 1 or 0 int, the same way as the other boolean
                    // results.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Void calls still read the exception header, so an exception from the service's
             * placeholder1 surfaces here as a thrown exception.
             */
            public void placeholder1() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as placeholder1, using code 1 + 27 = 28.
             */
            @Override
            public void placeholder2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape, using code 1 + 28 = 29.
             */
            @Override
            public void placeholder3() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape, using code 1 + 29 = 30.
             */
            @Override
            public void placeholder4() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape, using code 1 + 30 = 31.
             */
            @Override
            public void placeholder5() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape, using the last code, 1 + 31 = 32.
             */
            @Override
            public void placeholder6() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_placeholder6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
