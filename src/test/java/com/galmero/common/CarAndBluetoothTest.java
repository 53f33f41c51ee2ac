/*
 * Robolectric tests of the service-hub path. An IDroidService is registered under "reglink.droid"
 * with a car service and a Bluetooth adapter stored by name. ServiceManager.getDroidService then
 * fetches it, and each test turns a binder from the hub into its AIDL interface. The car test
 * writes into the car object's state bundle and reads it back through ICarService getters. The
 * Bluetooth test drives IBluetoothAdapter calls and records callback events in order. The
 * phone-book test fills a content provider and reads it through BluetoothPhoneBook.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galmero.parcel.BluetoothDevice;
import com.galmero.parcel.ContractInfo;
import com.galmero.parcel.DoorStatus;
import com.galmero.parcel.RecentContract;
import com.galmero.services.ICarCallback;
import com.galmero.services.ICarService;
import com.galmero.services.IDroidService;
import com.galmero.services.bluetooth.IBluetoothAdapter;
import com.galmero.services.bluetooth.IBluetoothAdapterCallback;
import com.galmero.stub.ServiceProcess;
import com.galmero.stub.StandInBluetoothAdapter;
import com.galmero.stub.StandInCarService;
import com.galmero.stub.StandInDroidService;
import com.galmero.stub.StandInPhoneBookProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarAndBluetoothTest {
    /**
     * The car and Bluetooth objects are kept as fields so tests can set their state directly
     * (car.state, bt.inRange) and read car.changed() alongside the binder calls.
     */
    private final StandInCarService car = new StandInCarService();
    /**
     * The adapter starts with version "BT-5.0" and a local device named "Head unit" at address
     * 00:11:22:33:44:55.
     */
    private final StandInBluetoothAdapter bt =
            new StandInBluetoothAdapter("BT-5.0", BluetoothDevice.obtain("Head unit", "00:11:22:33:44:55"));
    private IDroidService hub;

    /**
     * Runs before each test, so hub is set before any test body uses it.
     */
    @Before
    public void registerHub() {
        // Robolectric's ServiceManager.addService does nothing, so the hub goes in through its shadow.
        ShadowServiceManager.addBinderService("reglink.droid", IDroidService.class, new StandInDroidService()
                .put(ServiceNames.Car, ServiceProcess.binderOf(car))
                .put(ServiceNames.Bluetooth, ServiceProcess.binderOf(bt)));
        // getDroidService finds the hub through the service registered just above.
        hub = ServiceManager.getDroidService();
    }

    @Test
    public void carStateAndCallbacks() throws Exception {
        ICarService service = ICarService.Stub.asInterface(hub.getService(ServiceNames.Car));
        DoorStatus doors = new DoorStatus();
        doors.leftFront = true;
        Bundle mileage = new Bundle();
        mileage.putInt("total", 12345);
        // The getters read the state bundle by these keys: gear, speed, voltage, door_status and
        // mileage.
        car.state.putString("gear", "D");
        car.state.putDouble("speed", 42.5);
        car.state.putFloat("voltage", 13.8f);
        car.state.putParcelable("door_status", doors);
        car.state.putBundle("mileage", mileage);
        assertEquals("D", service.getGear());
        assertEquals(42.5, service.getSpeed(), 0);
        assertEquals(13.8f, service.getVoltage(), 0);
        assertEquals(doors, service.getDoorStatus());
        assertEquals(12345, service.getMileageInfo().getInt("total"));
        // Keys never put in the bundle, such as radar and tpms, come back as null.
        assertNull(service.getRadar());
        assertNull(service.getBundle("tpms"));

        // An empty Stub is enough, since the service only stores the callback and never calls it
        // here.
        ICarCallback callback = new ICarCallback.Stub() {
        };
        assertNotNull(service.registerCallback(callback));
        // changed() reads 1 after registering and 0 after unregistering.
        assertEquals(1, car.changed());
        service.unregisterCallback(callback);
        assertEquals(0, car.changed());
    }

    @Test
    public void bluetoothAdapterAndCallbacks() throws Exception {
        IBluetoothAdapter adapter = IBluetoothAdapter.Stub.asInterface(hub.getService(ServiceNames.Bluetooth));
        final List<String> events = new ArrayList<>();
        // Each callback method appends a short tag, so the list records the order of the calls.
        BluetoothAdapterCallback callback = new BluetoothAdapterCallback() {
            @Override public void enableChanged(boolean on) { events.add("enabled " + on); }
            @Override public void discovery(BluetoothDevice device) { events.add("found " + device.name()); }
            @Override public void discoveryDone() { events.add("done"); }
            @Override public void connectedDevice(BluetoothDevice[] devices) { events.add("connected " + devices.length); }
            @Override public void lastDisconnectedDevice(BluetoothDevice device) { events.add("gone " + device.address()); }
        };
        // The service calls back across the process boundary too.
        IBluetoothAdapterCallback remote = IBluetoothAdapterCallback.Stub.asInterface(ServiceProcess.binderOf(callback));
        adapter.addCallback(remote);
        assertEquals("BT-5.0", adapter.getVersion());
        // setLocalName changes only the name: the local device equals one with the new name and
        // the original address.
        adapter.setLocalName("Fuel car");
        assertEquals(BluetoothDevice.obtain("Fuel car", "00:11:22:33:44:55"), adapter.getLocalDevice());

        BluetoothDevice phone = BluetoothDevice.obtain("Phone", "AA:BB:CC:DD:EE:FF");
        // The phone is put in the in-range list so that startDiscovery has a device to report.
        bt.inRange.add(phone);
        adapter.enable(true);
        adapter.startDiscovery();
        adapter.connect(phone);
        assertEquals(phone, adapter.getConnectedDevice());
        adapter.disconnect();
        assertNull(adapter.getConnectedDevice());
        adapter.removeCallback(remote);
        adapter.enable(false);
        // Traced in order: enable(true) gives "enabled true"; startDiscovery gives "found Phone"
        // and then "done"; connect gives "connected 1"; disconnect gives "connected 0" and "gone
        // AA:BB:CC:DD:EE:FF". The callback is removed before enable(false), so there is no
        // "enabled false".
        assertEquals(Arrays.asList("enabled true", "found Phone", "done", "connected 1", "connected 0",
                "gone AA:BB:CC:DD:EE:FF"), events);
    }

    @Test
    public void phoneBookFromProvider() {
        BluetoothPhoneBook book = new BluetoothPhoneBook();
        // Before any provider is registered, query finds nothing and returns false.
        assertFalse("no Bluetooth app", book.query(RuntimeEnvironment.getApplication()));

        // The provider is registered under its AUTHORITY, and its contacts and recent lists are
        // filled before query runs.
        StandInPhoneBookProvider provider = Robolectric.setupContentProvider(
                StandInPhoneBookProvider.class, StandInPhoneBookProvider.AUTHORITY);
        ContractInfo contact = new ContractInfo();
        contact.name = "Li Lei";
        contact.number = "13800000000";
        contact.pinyin = new ArrayList<>(Arrays.asList("li", "lei"));
        provider.contacts.add(contact);
        RecentContract call = new RecentContract();
        call.name = "Li Lei";
        call.number = "13800000000";
        // A fixed millisecond timestamp lets the date be compared exactly after it is read back.
        call.lastTime = new Date(1700000000000L);
        call.count = 2;
        call.type = RecentContract.TypeMiss;
        provider.recent.add(call);

        // Now query returns true. The contact's number and pinyin list, and the call's time and
        // type, come back unchanged.
        assertTrue(book.query(RuntimeEnvironment.getApplication()));
        ContractInfo got = book.getPhoneBook().get(0);
        assertEquals("13800000000", got.number);
        assertEquals(contact.pinyin, got.pinyin);
        RecentContract last = book.recentContracts.get(0);
        assertEquals(call.lastTime, last.lastTime);
        assertEquals(RecentContract.TypeMiss, last.type);
    }
}
