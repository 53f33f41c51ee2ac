/*
 * Stand-in for the head unit's "Communication" sub-service and the vehicle MCU behind it: the
 * device's service and MCU are not rebuilt. It keeps the frames written to it and answers as an
 * MCU would, with a packet (command, then the payload from the sub-command on) through the
 * registered ICommDataCallback: the version query EE 00 with EE 00 and the version text, and the
 * peripheral query 4A 00 with 4A 00 and the 16-bit mask that 4A 01 / 4A 02 turned on and off.
 * report() sends a frame the MCU reports on its own. A stand-in made with a null version stays
 * silent, like an MCU that does not answer.
 */
package com.galmero.stub;

import android.os.RemoteException;

import com.galmero.parcel.McuProtocolPacket;
import com.galmero.services.ICommDataCallback;
import com.galmero.services.ICommunicationService;

import java.util.ArrayList;
import java.util.List;

public class StandInCommunicationService extends ICommunicationService.Stub {
    public final List<byte[]> frames = new ArrayList<>();
    private final String version;
    private int peripherals;
    private ICommDataCallback callback;

    public StandInCommunicationService(String version) {
        this.version = version;
    }

    @Override
    public void write(byte[] frame) throws RemoteException {
        frames.add(frame);
        if (version == null || frame.length < 2) {
            return;
        }
        if (frame[0] == (byte) 0xEE && frame[1] == 0x00) {
            byte[] text = version.getBytes();
            byte[] data = new byte[text.length + 1];
            System.arraycopy(text, 0, data, 1, text.length);
            report((byte) 0xEE, data);
        } else if (frame[0] == 0x4A && frame[1] == 0x00) {
            report((byte) 0x4A, (byte) 0x00, (byte) (peripherals >> 8), (byte) peripherals);
        } else if (frame[0] == 0x4A && (frame[1] == 0x01 || frame[1] == 0x02) && frame.length >= 4) {
            int mask = (frame[2] & 0xFF) << 8 | (frame[3] & 0xFF);
            peripherals = frame[1] == 0x01 ? peripherals | mask : peripherals & ~mask;
        }
    }

    @Override
    public void write2(byte b0, byte b1) throws RemoteException {
        write(new byte[]{b0, b1});
    }

    @Override
    public void write3(byte b0, byte b1, byte b2) throws RemoteException {
        write(new byte[]{b0, b1, b2});
    }

    @Override
    public void write4(byte b0, byte b1, byte b2, byte b3) throws RemoteException {
        write(new byte[]{b0, b1, b2, b3});
    }

    @Override
    public void registerCommDataCallback(ICommDataCallback callback) {
        this.callback = callback;
    }

    /** Sends a packet from the MCU: command, then its payload. */
    public void report(byte command, byte... data) throws RemoteException {
        if (callback != null) {
            callback.commDataCallback(McuProtocolPacket.Builder.build(command, data.length, data));
        }
    }
}
