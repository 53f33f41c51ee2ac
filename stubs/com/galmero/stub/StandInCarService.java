/*
 * Stand-in for the head unit's "Car" sub-service (ICarService), which reads the vehicle's state
 * from the car bus: the device's service is not rebuilt. The vehicle state is the Bundle state,
 * each getter reading its own name ("gear", "speed", "door_status", "mileage"...; getInt/
 * getDouble/getString/getBoolean/getBundle read the name they are given). It keeps the registered
 * callbacks; ICarCallback declares no method, so changed() calls each with the one transaction
 * its Stub answers (INTERFACE_TRANSACTION) and counts those that answer with their descriptor.
 */
package com.galmero.stub;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.galmero.parcel.AirConditionStatus;
import com.galmero.parcel.DoorStatus;
import com.galmero.parcel.Radar;
import com.galmero.services.ICarCallback;
import com.galmero.services.ICarClient;
import com.galmero.services.ICarService;

public class StandInCarService extends ICarService.Stub {
    public final Bundle state = new Bundle();
    private final RemoteCallbackList<ICarCallback> callbacks = new RemoteCallbackList<>();

    /** Tells every registered callback that the state changed; returns how many answered. */
    public int changed() throws RemoteException {
        int answered = 0;
        for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
            IBinder binder = callbacks.getBroadcastItem(i).asBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                if (binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0)
                        && "com.galmero.services.ICarCallback".equals(reply.readString())) {
                    answered++;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        callbacks.finishBroadcast();
        return answered;
    }

    @Override
    public ICarClient registerCallback(ICarCallback callback) {
        callbacks.register(callback);
        return new ICarClient.Stub() {
        };
    }

    @Override
    public void unregisterCallback(ICarCallback callback) {
        callbacks.unregister(callback);
    }

    @Override public String getGear() { return state.getString("gear"); }
    @Override public double getSpeed() { return state.getDouble("speed"); }
    @Override public boolean isReversing() { return state.getBoolean("reversing"); }
    @Override public double getOutsideTemperature() { return state.getDouble("outside_temperature"); }
    @Override public boolean isILLOn() { return state.getBoolean("ill"); }
    @Override public boolean isHeadLightOn() { return state.getBoolean("head_light"); }
    @Override public DoorStatus getDoorStatus() { return state.getParcelable("door_status"); }
    @Override public AirConditionStatus getAirConditionStatus() { return state.getParcelable("air_condition"); }
    @Override public Bundle getMileageInfo() { return state.getBundle("mileage"); }
    @Override public int getRevs() { return state.getInt("revs"); }
    @Override public int getTrackMax() { return state.getInt("track_max"); }
    @Override public int getTrack() { return state.getInt("track"); }
    @Override public String getTrackDirection() { return state.getString("track_direction"); }
    @Override public Radar getRadar() { return state.getParcelable("radar"); }
    @Override public float getVoltage() { return state.getFloat("voltage"); }
    @Override public int getInt(String name) { return state.getInt(name); }
    @Override public double getDouble(String name) { return state.getDouble(name); }
    @Override public String getString(String name) { return state.getString(name); }
    @Override public boolean getBoolean(String name) { return state.getBoolean(name); }
    @Override public String getVIN() { return state.getString("vin"); }
    @Override public boolean isCameraRequired(String path) { return state.getBoolean("camera:" + path); }
    @Override public Bundle getBundle(String key) { return state.getBundle(key); }
    @Override public int getTurnLight() { return state.getInt("turn_light"); }
    @Override public boolean isEmergencyLightOn() { return state.getBoolean("emergency_light"); }
    @Override public void placeholder1() { }
    @Override public void placeholder2() { }
    @Override public void placeholder3() { }
    @Override public void placeholder4() { }
    @Override public void placeholder5() { }
    @Override public void placeholder6() { }
}
