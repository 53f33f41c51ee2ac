/*
 * Checks the Parcelable types of this package and its subpackage. Each object is written, read
 * back through its CREATOR and written again, and the reader must stop exactly where the writer
 * ended. Other tests check that clone copies fields set through setters and factory methods, and
 * that builders and toString give the exact text expected, including packed ints and hex
 * formatting.
 */
package com.galmero.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.KeyCodes;
import com.galmero.parcel.ford.FordSource;
import com.galmero.parcel.ford.SyncUi;
import com.galmero.parcel.ford.UsbItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ParcelPacketTest {
    /**
     * Sentinel written after the object. Reading it right after createFromParcel proves the reader
     * consumed exactly the object's bytes.
     */
    private static final int END = 0x5EA1ED;

    /** Writes, reads back through the CREATOR, checks the reader stopped where the writer did. */
    private static <T extends Parcelable> T roundTrip(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        // Uses flags 0, the same as marshall, so both byte arrays come from the same write path.
        in.writeToParcel(p, 0);
        p.writeInt(END);
        // Rewinds so createFromParcel reads from the start of the object.
        p.setDataPosition(0);
        T out = creator.createFromParcel(p);
        // A reader that consumes too few or too many bytes leaves the position elsewhere, and
        // readInt then returns something other than END.
        assertEquals(in.getClass().getSimpleName() + " read past or short of its data", END, p.readInt());
        p.recycle();
        // Comparing the rewritten bytes catches a field the reader skips or misreads even when the
        // byte count lines up.
        assertArrayEquals(in.getClass().getSimpleName(), marshall(in), marshall(out));
        return out;
    }

    private static byte[] marshall(Parcelable v) {
        Parcel p = Parcel.obtain();
        v.writeToParcel(p, 0);
        // Takes the raw bytes of the parcel so two writes can be compared with assertArrayEquals.
        byte[] bytes = p.marshall();
        p.recycle();
        return bytes;
    }

    @Test
    public void everyParcelTypeRoundTrips() {
        AirConditionStatus ac = new AirConditionStatus();
        ac.AC = true;
        ac.fan = 3;
        ac.driverTemp = 22.5;
        roundTrip(ac, AirConditionStatus.CREATOR);
        roundTrip(AudioSource.makeAudioSource(AudioSource.Action_Add, AudioSource.BT, AudioSource.Flag_Duck),
                AudioSource.CREATOR);
        BluetoothDevice device = roundTrip(BluetoothDevice.obtain("car", "00:11:22:33:44:55"), BluetoothDevice.CREATOR);
        // BluetoothDevice is compared by value: a fresh obtain with the same name and address
        // equals the read copy and has the same hash.
        assertEquals(BluetoothDevice.obtain("car", "00:11:22:33:44:55"), device);
        assertEquals(BluetoothDevice.obtain("car", "00:11:22:33:44:55").hashCode(), device.hashCode());
        roundTrip(CANBoxPacket.build(0x21, 0x1A5, 2), CANBoxPacket.CREATOR);
        roundTrip(CANPacket.buildWithBus((byte) 2, 0x123, 1, 2, 0xFF), CANPacket.CREATOR);
        ContractInfo contract = new ContractInfo();
        contract.name = "Li";
        contract.number = "10086";
        contract.pinyin = new ArrayList<>(Arrays.asList("li"));
        roundTrip(contract, ContractInfo.CREATOR);
        RecentContract recent = new RecentContract();
        recent.number = "10086";
        // The Date is set from a millisecond value and must read back to the same bytes.
        recent.lastTime = new Date(1600000000000L);
        recent.type = RecentContract.TypeMiss;
        roundTrip(recent, RecentContract.CREATOR);
        DoorStatus doors = new DoorStatus();
        doors.trunk = true;
        // DoorStatus and Radar must also be equal to their read copies, not only match them byte
        // for byte.
        assertEquals(doors, roundTrip(doors, DoorStatus.CREATOR));
        Radar radar = new Radar();
        radar.setFrontRadarCount(2);
        radar.setFrontRadar(1, 7);
        assertEquals(radar, roundTrip(radar, Radar.CREATOR));
        KeyEvent key = KeyEvent.makeEvent(KeyCodes.Key_StringKey, KeyEvent.ACTION_UP);
        key.setStringKey("ok");
        roundTrip(key, KeyEvent.CREATOR);
        roundTrip(LogRecord.warn("Net", "down"), LogRecord.CREATOR);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Message message = Message.obtain(201, extras);
        // The Bundle inside Message must survive the round trip with its string entry intact.
        assertEquals("v", roundTrip(message, Message.CREATOR).bundle().getString("k"));
        roundTrip(McuProtocolPacket.Builder.build((byte) 0xEE, 2, new byte[]{0, 'V'}), McuProtocolPacket.CREATOR);
        OBDRequest request = new OBDRequest();
        request.setMode((byte) 1);
        request.setPid((short) 0x0C);
        request.setData(new byte[]{1});
        roundTrip(request, OBDRequest.CREATOR);
        OBDResponse response = new OBDResponse();
        response.setMode((byte) 0x41);
        response.setRespData(new byte[]{0x0C, 0x1A, (byte) 0xF8});
        roundTrip(response, OBDResponse.CREATOR);
        OTAInfo ota = new OTAInfo();
        ota.setVersion(3);
        ota.setDownloadUrl("file:///ota.zip");
        roundTrip(ota, OTAInfo.CREATOR);
        PlatformInfo platform = new PlatformInfo();
        platform.setModel("M1");
        roundTrip(platform, PlatformInfo.CREATOR);
        ProductTestCase testCase = new ProductTestCase();
        testCase.setItems(new String[]{"a", "b"});
        testCase.setKey("k");
        roundTrip(testCase, ProductTestCase.CREATOR);
        ConfigurationInfo configuration = new ConfigurationInfo();
        configuration.setConfigName("high");
        ModelInfo model = new ModelInfo();
        model.setModel("M1");
        model.setConfigurationInfos(new ConfigurationInfo[]{configuration});
        ManufacturerInfo manufacturer = new ManufacturerInfo();
        manufacturer.setManufacturer("maker");
        manufacturer.setModelInfo(new ModelInfo[]{model});
        // The nested arrays, a manufacturer holding a model holding a configuration, are written
        // and read as one parcel.
        roundTrip(manufacturer, ManufacturerInfo.CREATOR);
        TireData tire = new TireData(TireData.Position.LeftRear);
        tire.setPressure(2.2f);
        roundTrip(tire, TireData.CREATOR);
        SyncUi ui = new SyncUi();
        ui.setTitle("USB");
        ui.encoding = SyncUi.Encoding_Unicode;
        // encoding is a public field set outside the setters, and it must survive the round trip
        // too.
        assertEquals(SyncUi.Encoding_Unicode, roundTrip(ui, SyncUi.CREATOR).encoding);
        UsbItem item = new UsbItem();
        item.setTitle("song");
        roundTrip(item, UsbItem.CREATOR);
        // an empty raw array is written like a missing one, so the reader stays in step
        GattPacket gatt = new GattPacket.Builder().setAddress(new byte[]{1, 2, 3, 4, 5, 6}).setRssi(-60)
                .addAdStruct(9, new byte[]{'c', 'a', 'r'}).setRawBytes(new byte[0]).build();
        roundTrip(gatt, GattPacket.CREATOR);
    }

    @Test
    public void clonesKeepEveryField() {
        TireData tire = new TireData(TireData.Position.LeftFront);
        tire.setOriginalPosition(TireData.Position.RightRear);
        tire.setPressure(2.4f);
        // clone is expected to copy originalPosition, which here differs from the position given
        // to the constructor.
        TireData tireCopy = tire.clone();
        assertEquals(TireData.Position.RightRear, tireCopy.getOriginalPosition());
        // Equal toString output stands in for every other field matching.
        assertEquals(tire.toString(), tireCopy.toString());

        KeyEvent model = KeyEvent.makeEvent(KeyCodes.Key_ModelKey, KeyEvent.ACTION_DOWN);
        model.setModelKey(77);
        model.setStringKey("radio");
        // Both the model key and the string key must be copied.
        KeyEvent copy = model.clone();
        assertEquals(77, copy.getModelKey());
        assertEquals("radio", copy.getStringKey());
        assertEquals(model.toString(), copy.toString());
    }

    @Test
    public void packetBuildersAndDescriptions() {
        // Each data int becomes two hex digits, so 0xFF prints as ff, and the 3 values give dlc 3.
        assertEquals("id:0x123,dlc:3,data:01,02,ff", CANPacket.build(0x123, 1, 2, 0xFF).toString());
        // 0x1A5 keeps only its low byte, a5.
        assertEquals("type:0x21,data:a5,02", CANBoxPacket.build(0x21, 0x1A5, 2).toString());
        // Only len bytes are shown. With length 2 the third byte, '1', is left out, and 'V' prints
        // as 56.
        assertEquals("0x4a,len:2,data:00,56",
                McuProtocolPacket.Builder.build((byte) 0x4A, 2, new byte[]{0, 'V', '1'}).toString());

        OBDResponse response = new OBDResponse();
        response.setMode((byte) 0x41);
        response.setRespData(new byte[]{(byte) 0x8A, 0x10});
        // getPid(false) takes the first data byte alone, 0x8A = 138. getPid(true) joins both
        // bytes: 0x8A << 8 | 0x10 = 0x8A10.
        assertEquals(138, response.getPid(false));
        assertEquals(0x8A10, response.getPid(true));
        assertEquals("{mode:41,data:8a,10}", response.toString());
        response.setErrorType(OBDResponse.ErrorNRC);
        response.setNrcError(0x31);
        // Once the error type is set, toString shows the NRC code in decimal (0x31 = 49) and
        // leaves the data out.
        assertEquals("{error:NRC(49),mode:41}", response.toString());

        GattPacket gatt = new GattPacket.Builder().setAddress(new byte[]{0, 0x1A, (byte) 0xAB, 1, 2, 3})
                .setRssi(-70).addAdStruct(9, new byte[]{'A'}).build();
        // The address prints in uppercase hex with colons, and each advertising structure prints
        // as its type and data in hex, with 'A' as 41.
        assertEquals("address: 00:1A:AB:01:02:03, rssi: -70, advertising: [type:09,data:41]", gatt.toString());

        // Fields that were not given print empty, while the model shows as 0x1.
        assertEquals("[Platform:Radio,MixSource:,Model:0x1,Action:Switch,Flag:]",
                AudioSource.makeAudioSource(AudioSource.Action_Switch, AudioSource.Radio).toString());
        // Each set bit is named, and the names are joined with '+'.
        assertEquals("Radio+BT", AudioSource.sourceDesc(AudioSource.Radio | AudioSource.BT));
        assertEquals("Mix+Force", AudioSource.flagDesc(AudioSource.Flag_Mix | AudioSource.Flag_Force));
        assertEquals("NoRequestAudioFocus+IgnoreEmptyStack+DontPushStack",
                AudioSource.flagDesc(AudioSource.Flag_NoRequestAudioFocus
                        | AudioSource.Flag_IgnoreEmptyStack | AudioSource.Flag_DontPushStack));

        // The source and action constants are packed into one int.
        assertEquals(16777235, FordSource.make(FordSource.Usb, FordSource.ActionAdd));
        // getName returns the name with its own capitalisation, not the constant's spelling.
        assertEquals("iPod", FordSource.getName(FordSource.Ipod));
    }
}
