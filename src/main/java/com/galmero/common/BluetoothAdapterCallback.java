/*
 * Binder callback stub for the Bluetooth adapter service. It gives every callback of
 * IBluetoothAdapterCallback an empty body, so a subclass overrides only the events it needs and
 * the rest are ignored.
 */
package com.galmero.common;

import com.galmero.parcel.BluetoothDevice;
import com.galmero.services.bluetooth.IBluetoothAdapterCallback;

public class BluetoothAdapterCallback extends IBluetoothAdapterCallback.Stub {

    @Override
    public void enableChanged(boolean on) {

    }

    @Override
    public void discovery(BluetoothDevice device) {

    }

    @Override
    public void pairCode(String code) {

    }

    @Override
    public void discoveryDone() {

    }

    @Override
    public void pairStateChanged(String address) {

    }

    @Override
    public void propChanged(String prop) {

    }

    @Override
    public void pairList(BluetoothDevice[] listPair) {

    }

    /**
     * The unused2, unused3 and unused4 methods must still be overridden because the class is
     * concrete; like the rest, they do nothing.
     */
    @Override
    public void unused2() {

    }

    @Override
    public void connectedDevice(BluetoothDevice[] connectedDevice) {

    }

    @Override
    public void autoAnswerState(boolean autoAnswer) {

    }

    @Override
    public void autoConnectState(boolean autoConnect) {

    }

    @Override
    public void unused3() {

    }

    @Override
    public void unused4() {

    }

    @Override
    public void lastConnectedDevice(BluetoothDevice lastConnectedDevice) {

    }

    @Override
    public void lastDisconnectedDevice(BluetoothDevice lastDisconnectedDevice) {

    }
}
