/*
 * Stand-in for the head unit's "Bluetooth" sub-service (IBluetoothAdapter) and its Bluetooth
 * module: the device's service is not rebuilt. It keeps the adapter's state (local device, pair
 * code, on/off, auto-connect/answer, props, volume), the paired devices and the devices in range
 * (lists a run fills), and tells every registered IBluetoothAdapterCallback of each change:
 * enable, connect (the device is paired), disconnect, props, auto states, pair list, discovery.
 */
package com.galmero.stub;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.galmero.parcel.BluetoothDevice;
import com.galmero.services.bluetooth.IBluetoothAdapter;
import com.galmero.services.bluetooth.IBluetoothAdapterCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInBluetoothAdapter extends IBluetoothAdapter.Stub {
    public final List<BluetoothDevice> paired = new ArrayList<>();
    public final List<BluetoothDevice> inRange = new ArrayList<>();
    public int volume = 8;
    private final RemoteCallbackList<IBluetoothAdapterCallback> callbacks = new RemoteCallbackList<>();
    private final Map<String, String> props = new HashMap<>();
    private final BluetoothDevice local;
    private final String version;
    private String pairCode = "0000";
    private boolean enabled, autoConnect, autoAnswer;
    private BluetoothDevice connected, last;

    public StandInBluetoothAdapter(String version, BluetoothDevice local) {
        this.version = version;
        this.local = local;
    }

    private interface Call {
        void on(IBluetoothAdapterCallback callback) throws RemoteException;
    }

    private void tell(Call call) throws RemoteException {
        try {
            for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
                call.on(callbacks.getBroadcastItem(i));
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override public void addCallback(IBluetoothAdapterCallback callback) { callbacks.register(callback); }
    @Override public void removeCallback(IBluetoothAdapterCallback callback) { callbacks.unregister(callback); }
    @Override public String getVersion() { return version; }
    @Override public BluetoothDevice getLocalDevice() { return local; }
    @Override public void setLocalName(String name) { local.setName(name); }
    @Override public String getPairCode() { return pairCode; }
    @Override public void setPairCode(String code) { pairCode = code; }
    @Override public BluetoothDevice getConnectedDevice() { return connected; }

    @Override
    public void connect(final BluetoothDevice device) throws RemoteException {
        if (!enabled || device == null) {
            return;
        }
        if (!paired.contains(device)) {
            paired.add(device);
        }
        connected = last = device;
        tell(c -> c.connectedDevice(new BluetoothDevice[]{device}));
        tell(c -> c.lastConnectedDevice(device));
    }

    @Override
    public void connectLastDevice() throws RemoteException {
        connect(last);
    }

    @Override
    public void disconnect() throws RemoteException {
        final BluetoothDevice was = connected;
        if (was != null) {
            connected = null;
            tell(c -> c.connectedDevice(new BluetoothDevice[0]));
            tell(c -> c.lastDisconnectedDevice(was));
        }
    }

    @Override public void volumeUp() { volume++; }
    @Override public void volumeDown() { volume--; }
    @Override public String getProp(String key) { return props.get(key); }

    @Override
    public void setProp(final String key, String val) throws RemoteException {
        props.put(key, val);
        tell(c -> c.propChanged(key));
    }

    @Override
    public void enable(final boolean enable) throws RemoteException {
        enabled = enable;
        tell(c -> c.enableChanged(enable));
    }

    @Override public boolean isEnable() { return enabled; }
    @Override public void unused3() { }
    @Override public void unused4() { }
    @Override public void inquiryAutoConnectState() throws RemoteException { tell(c -> c.autoConnectState(autoConnect)); }
    @Override public void setAutoConnect(boolean enable) throws RemoteException { autoConnect = enable; inquiryAutoConnectState(); }
    @Override public void inquiryAutoAnswerState() throws RemoteException { tell(c -> c.autoAnswerState(autoAnswer)); }
    @Override public void setAutoAnswer(boolean enable) throws RemoteException { autoAnswer = enable; inquiryAutoAnswerState(); }

    @Override
    public void inquiryPairList() throws RemoteException {
        final BluetoothDevice[] list = paired.toArray(new BluetoothDevice[0]);
        tell(c -> c.pairList(list));
    }

    @Override
    public void deletePair(int id) throws RemoteException {
        if (id >= 0 && id < paired.size()) {
            paired.remove(id);
        }
        inquiryPairList();
    }

    @Override
    public void startDiscovery() throws RemoteException {
        for (final BluetoothDevice device : inRange) {
            tell(c -> c.discovery(device));
        }
        tell(IBluetoothAdapterCallback::discoveryDone);
    }

    @Override public void stopDiscovery() { }
}
