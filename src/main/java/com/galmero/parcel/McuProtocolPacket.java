/*
 * Holds one MCU protocol packet: an int command, a declared payload length, and the payload in the
 * bytes buffer inherited from RlBuffer. The declared length may be smaller than the buffer.
 * Builder fills a new or an existing packet in chained steps, and build() checks the buffer
 * against length before returning that same instance. Over a Parcel the fields go in the order
 * command, length, byte array.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class McuProtocolPacket extends RlBuffer implements Parcelable {
    private int command;
    /**
     * Count of meaningful payload bytes, kept apart from the buffer size, which may be larger.
     */
    private int length;
    public McuProtocolPacket() {
    }
    private McuProtocolPacket(Parcel source) {
        readFromParcel(source);
    }
    public int command() {
        return command;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public int length() {
        return length;
    }
    protected void readFromParcel(Parcel source) {
        command = source.readInt();
        length = source.readInt();
        // createByteArray yields null when a null array was written, and toString then reports
        // "[invalid]".
        bytes = source.createByteArray();
    }
    @Override
    public String toString() {
        if (bytes == null) {
            return "[invalid]";
        } else {
            // Prints only the first length bytes, so an 8-byte buffer with length 3 shows three
            // bytes. The command is printed as int hex, so a byte command of 0x80 was
            // sign-extended to -128 and prints as ffffff80.
            return new StringBuilder(32)
                    .append("0x").append(Integer.toHexString(command()))
                    .append(",len:").append(length()).append(",data:")
                    .append(Format.hexFormat(bytes, 0, length())).toString();
        }
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(command);
        dest.writeInt(length);
        dest.writeByteArray(bytes);
    }

    public static class Builder {
        McuProtocolPacket packet;
        public static McuProtocolPacket build(byte command, int length, byte[] data) {
            return new Builder().setCommand(command).setLength(length).setData(data).build();
        }
        /**
         * Overwrites the given packet in place instead of creating a new one.
         */
        public static McuProtocolPacket build(McuProtocolPacket packet, byte command, int length, byte[] data) {
            return new Builder(packet).setCommand(command).setLength(length).setData(data).build();
        }
        public Builder() {
            this(new McuProtocolPacket());
        }
        public Builder(McuProtocolPacket packet) {
            this.packet = packet;
        }
        public Builder allocate(int length) {
            packet.allocate(length);
            return this;
        }
        public McuProtocolPacket build() {
            // With length 10 and a 6-byte buffer this throws. The buffer must already be filled,
            // e.g. through setData, because this check reads packet.bytes directly.
            if (packet.bytes.length < packet.length) {
                throw new IllegalArgumentException("data size less than length");
            }
            return packet;
        }
        public Builder setCommand(int command) {
            packet.command = command;
            return this;
        }
        public Builder setData(byte[] buffer) {
            // Uses the whole array, so its size becomes the bound that build checks against
            // length.
            return setData(buffer, 0, buffer.length);
        }
        public Builder setData(byte[] buffer, int offset, int length) {
            packet.initBytes(buffer, offset, length);
            return this;
        }
        public Builder setLength(int length) {
            packet.length = length;
            return this;
        }
    }
    public static final Creator<McuProtocolPacket> CREATOR = new Creator<McuProtocolPacket>() {
        public McuProtocolPacket createFromParcel(Parcel source) {
            return new McuProtocolPacket(source);
        }
        public McuProtocolPacket[] newArray(int size) {
            return new McuProtocolPacket[size];
        }
    };
}
