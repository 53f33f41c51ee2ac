/*
 * Drives MCUProtocol and MCUProtocolHelper through a recording ICommunicationService.Stub wrapped
 * in a plain Binder, so every call crosses the AIDL proxy and Parcel marshalling. Sent frames are
 * compared as hex text. The stub answers only the version query and 0x4A commands, which is enough
 * to show how replies reach waiting callers.
 */
package com.galmero.mcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.galmero.common.Format;
import com.galmero.parcel.McuProtocolPacket;
import com.galmero.services.ICommDataCallback;
import com.galmero.services.ICommunicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class McuProtocolTest {

    /** Records every frame, and answers the commands the test gives a reply for. */
    static class Mcu extends ICommunicationService.Stub {
        /**
         * Holds each frame as lowercase comma-separated hex from Format.hexFormat, in the order it
         * was written.
         */
        final List<String> frames = new ArrayList<>();
        /**
         * Stays null until a helper registers, so tests that use MCUProtocol alone only record
         * frames.
         */
        ICommDataCallback callback;

        void frame(byte... bytes) throws RemoteException {
            frames.add(Format.hexFormat(bytes));
            if (callback == null) return;
            if (bytes[0] == (byte) 0xEE && bytes[1] == 0) {
                // The data is a zero byte followed by "V1". The helper is expected to return "V1",
                // so that first byte is not part of the version.
                callback.commDataCallback(McuProtocolPacket.Builder.build((byte) 0xEE, 3, new byte[]{0, 'V', '1'}));
            } else if (bytes[0] == 0x4A) {
                // Echoes the frame's second byte as the first data byte, followed by 7, so the
                // reply carries the same key the caller waits on.
                callback.commDataCallback(McuProtocolPacket.Builder.build((byte) 0x4A, 2, new byte[]{bytes[1], 7}));
            }
        }

        /**
         * All four write overloads end in frame, so the list holds every frame whichever overload
         * MCUProtocol picks.
         */
        @Override public void write(byte[] frame) throws RemoteException { frame(frame); }
        @Override public void write2(byte b0, byte b1) throws RemoteException { frame(b0, b1); }
        @Override public void write3(byte b0, byte b1, byte b2) throws RemoteException { frame(b0, b1, b2); }
        @Override public void write4(byte b0, byte b1, byte b2, byte b3) throws RemoteException { frame(b0, b1, b2, b3); }
        @Override public void registerCommDataCallback(ICommDataCallback c) { callback = c; }
    }

    /** The service as another process would hand it over: a binder that is not the local stub. */
    private static ICommunicationService remote(final Mcu mcu) {
        // A Binder with no attached interface makes Stub.asInterface return the proxy instead of
        // the stub itself.
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the proxy's Parcel to the stub's transact, which unmarshals it and calls
                // the write methods.
                return mcu.transact(code, data, reply, flags);
            }
        };
        return ICommunicationService.Stub.asInterface(binder);
    }

    @Test
    public void commandFramesReachTheService() {
        Mcu mcu = new Mcu();
        MCUProtocol protocol = new MCUProtocol(remote(mcu));
        protocol.setGPIO(MCUProtocol.GPIO_portE, (byte) 13, true);
        protocol.turnOnPeripheral(MCUProtocol.PERIPHERAL_GPS | MCUProtocol.PERIPHERAL_BUZZER);
        protocol.setMcuCOMBaudrate(MCUProtocol.MCU_COM1, false, 115200);
        protocol.sendMCUData(MCUProtocol.MCU_COM2, new byte[]{1, 2, 3});
        protocol.turnOff();
        protocol.queryMCUSW_Version();
        protocol.setMcuCOMTimeout(MCUProtocol.MCU_COM1, true);
        protocol.replyMcuPowerOffNotify(true);
        // Worked values: pin 13 appears as 0d, the GPS|BUZZER mask as 21, and 115200 as the four
        // big-endian bytes 00,01,c2,00 after the port and flag bytes.
        assertEquals(List.of("4b,01,04,0d,01", "4a,01,21,00", "08,01,00,00,00,01,c2,00", "0a,01,02,03",
                "47,01,40", "ee,00,00", "08,02,01,01", "47,01,01"), mcu.frames);
    }

    @Test
    public void linFramesCarryClassicOrEnhancedChecksum() {
        Mcu mcu = new Mcu();
        MCUProtocol protocol = new MCUProtocol(remote(mcu));
        protocol.sendLIN((byte) 0x01, 0x4A, 0x55, 0x93, 0xE5);
        protocol.sendLINEx((byte) 0x01, true, true, 0x4A, 0x55, 0x93, 0xE5);
        // The classic frame inverts the bare data sum 0x19 to 0xE6. sendLINTimed sends only its
        // single byte after 0e,02, with no checksum.
        protocol.sendLINTimed((byte) 0x3C);
        // PID 0xC1; data sum 0x19 with carry; enhanced adds the PID: 0xDA, inverted 0x25
        assertEquals(List.of("0e,01,c1,4a,55,93,e5,e6", "0e,01,c1,4a,55,93,e5,25", "0e,02,3c"), mcu.frames);
    }

    @Test
    public void repliesReachTheirWaiters() {
        Mcu mcu = new Mcu();
        // A helper made with new rather than getInstance, so this test uses its own instance.
        MCUProtocolHelper helper = new MCUProtocolHelper();
        helper.init(remote(mcu));
        assertEquals("V1", helper.getMcuVersion());

        // a second byte above 0x7F still makes the key the reply carries
        final McuProtocolPacket[] got = new McuProtocolPacket[1];
        // The callback runs before quque returns, so got[0] is already set when the next line
        // checks it.
        helper.quque(new byte[]{0x4A, (byte) 0x80}, new MCUProtocolHelper.OnCompletion() {
            @Override
            public void onCompletion(McuProtocolPacket packet) {
                got[0] = packet;
            }
        });
        assertNotNull(got[0]);
        // 7 is the value the stub puts after the echoed key byte.
        assertEquals(7, got[0].getUByte(1));
    }
}
