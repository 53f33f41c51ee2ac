/*
 * Describes one OBD request (a mode byte, a pid, optional data bytes and an extended-mode flag)
 * for sending across processes. mode defaults to 0xff and pid to 0xffff until they are set. The
 * Parcel order is mode, pid, extended flag, data.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class OBDRequest implements Parcelable {
    private byte mode = (byte) 0xff;
    private short pid = (short) 0xffff;
    private byte[] data = null;
    private boolean extendMode = false;
    /**
     * Not written to the Parcel, so a request built by CREATOR has it false.
     */
    public boolean isRawPacket = false;

    public OBDRequest() {
    }

    private OBDRequest(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getData() {
        return data;
    }

    public boolean getExtendMode() {
        return extendMode;
    }

    public byte getMode() {
        return mode;
    }

    public short getPid() {
        return pid;
    }

    public void readFromParcel(Parcel source) {
        setMode(source.readByte());
        // pid travels as a sign-extended int and is cut back to a short, so 0xffff goes out as -1
        // and returns as the same 16 bits.
        setPid((short) source.readInt());
        setExtendMode(source.readInt() == 1);
        setData(source.createByteArray());
    }
    public void setData(byte[] data) {
        this.data = data;
    }
    public void setExtendMode(boolean extendMode) {
        this.extendMode = extendMode;
    }
    public void setMode(byte mode) {
        this.mode = mode;
    }
    public void setPid(short pid) {
        this.pid = pid;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mode);
        dest.writeInt(pid);
        dest.writeInt(extendMode ? 1 : 0);
        // A null data array survives the round trip as null through writeByteArray and
        // createByteArray.
        dest.writeByteArray(data);
    }

    public static final Creator<OBDRequest> CREATOR = new Creator<OBDRequest>() {
        public OBDRequest createFromParcel(Parcel source) {
            return new OBDRequest(source);
        }

        public OBDRequest[] newArray(int size) {
            return new OBDRequest[size];
        }
    };
}
