/*
 * Runs MCUProtocolHelper against a StandInCommunicationService that it reaches through the droid
 * hub published under "reglink.droid" and that hub's ServiceNames.Communication entry. The first
 * test covers the version query, blocking and looper-posted queued commands whose replies are
 * matched by a 16-bit key, peripheral state, and subscriptions to reports the MCU sends on its
 * own. The second test covers a service that never answers.
 */
package com.galmero.mcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmero.common.ServiceManager;
import com.galmero.common.ServiceNames;
import com.galmero.parcel.McuProtocolPacket;
import com.galmero.services.ICommunicationService;
import com.galmero.services.IDroidService;
import com.galmero.stub.ServiceProcess;
import com.galmero.stub.StandInCommunicationService;
import com.galmero.stub.StandInDroidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCUProtocolHelperTest {
    /** Puts the MCU stand-in behind "reglink.droid" and inits the helper with what the hub gives. */
    private static MCUProtocolHelper init(StandInCommunicationService mcu) throws Exception {
        // Robolectric's ServiceManager.addService does nothing, so the hub goes in through its shadow.
        ShadowServiceManager.addBinderService("reglink.droid", IDroidService.class,
                new StandInDroidService().put(ServiceNames.Communication, ServiceProcess.binderOf(mcu)));
        // init is called again on the instance from getInstance, so each test's helper talks to
        // the service that test built.
        MCUProtocolHelper helper = MCUProtocolHelper.getInstance();
        helper.init(ICommunicationService.Stub.asInterface(
                ServiceManager.getDroidService().getService(ServiceNames.Communication)));
        return helper;
    }

    @Test
    public void versionQueuesAndSubscribers() throws Exception {
        StandInCommunicationService mcu = new StandInCommunicationService("MCU-V2.1");
        MCUProtocolHelper helper = init(mcu);
        assertEquals("MCU-V2.1", helper.getMcuVersion());
        // The version query is recorded as the very first frame, EE 00 00, before any command the
        // test sends.
        assertArrayEquals(new byte[]{(byte) 0xEE, 0, 0}, mcu.frames.get(0));

        // A command from 0x80 up keys its reply like getMcuVersion does.
        List<McuProtocolPacket> got = new ArrayList<>();
        helper.quque(new byte[]{(byte) 0xEE, 0x00, 0x00}, got::add);
        // The key is the command byte masked to 0..255 and shifted up 8 bits, OR the first data
        // byte: (0xEE & 0xFF) << 8 | 0 = 0xEE00. Without the mask the negative Java byte would
        // sign-extend.
        assertEquals(0xEE00, (got.get(0).command() & 0xFF) << 8 | got.get(0).getUByte(0));

        helper.mcuProtocol.turnOnPeripheral(MCUProtocol.PERIPHERAL_GPS | MCUProtocol.PERIPHERAL_BUZZER);
        // Turning off only the buzzer bit leaves the GPS bit alone, so the queried state carries
        // GPS by itself.
        helper.mcuProtocol.turnOffPeripheral(MCUProtocol.PERIPHERAL_BUZZER);
        // queue takes a sender instead of raw bytes, plus the key 0x4A00 to wait on: command 0x4A
        // with first data byte 0.
        helper.queue(helper.mcuProtocol::queryPeripheralState, 0x4A00, got::add);
        assertEquals(MCUProtocol.PERIPHERAL_GPS, got.get(1).getUShort(1));

        // queueAsync hands its reply to the main looper.
        helper.ququeAsync(new byte[]{0x4A, 0x00, 0x00}, got::add);
        // Right after ququeAsync the reply has not been delivered yet. Only idling the main looper
        // adds the third packet.
        assertEquals(2, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MCUProtocol.PERIPHERAL_GPS, got.get(2).getUShort(1));

        // Subscribers get the MCU's own reports for their key until they unsubscribe.
        MCUProtocolHelper.OnCompletion acc = got::add;
        helper.subscribe(0x4700, acc);
        // Only the ACC report matches key 0x4700, so just one of these two reports is added,
        // bringing the list to 4.
        mcu.report(MCUProtocol.CMD_ACC, (byte) 0x00, (byte) 0x01);
        mcu.report(MCUProtocol.CMD_AUDIO, (byte) 0x00, (byte) 0x01);
        helper.unsubscribe(0x4700, acc);
        // After unsubscribe this report is dropped, so the stored ACC packet is still the first
        // one, with data byte 1 set to 1.
        mcu.report(MCUProtocol.CMD_ACC, (byte) 0x00, (byte) 0x00);
        assertEquals(4, got.size());
        assertEquals(1, got.get(3).getUByte(1));
    }

    @Test
    public void silentMcuTimesOut() throws Exception {
        MCUProtocolHelper helper = init(new StandInCommunicationService(null));
        // A service built with a null version never replies, and the helper then falls back to
        // "unknown".
        assertEquals("unknown", helper.getMcuVersion());
        List<McuProtocolPacket> got = new ArrayList<>();
        helper.quque(new byte[]{0x4A, 0x00, 0x00}, got::add);
        // quque still calls back once its wait ends, passing a null packet rather than never
        // calling.
        assertNull(got.get(0));
    }
}
