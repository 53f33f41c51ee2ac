/*
 * Wraps a byte payload, kept in the inherited RlBuffer storage, together with an integer data
 * type, and moves the pair through Android parcels as the type followed by the byte array. Packets
 * are filled through the nested Builder, which writes straight into a packet it holds and refuses
 * to return one whose bytes are still null. The static build helpers and clone all go through that
 * Builder.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

import java.util.Objects;

public class CANBoxPacket extends RlBuffer implements Parcelable {

    private Builder builder;
    private int dataType;

    public CANBoxPacket() {
    }

    private CANBoxPacket(Parcel in) {
        readFromParcel(in);
    }

    public static CANBoxPacket build(int dataType, byte[] data) {
        return new CANBoxPacket.Builder()
                .setDataType(dataType)
                .setData(data)
                .build();
    }

    /**
     * Each int is narrowed to its low eight bits, so 0x1A5 is stored as 0xA5, and 255 and -1 give
     * the same byte.
     */
    public static CANBoxPacket build(int dataType, int...data) {
        CANBoxPacket.Builder builder = new CANBoxPacket.Builder();
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte)data[i];
        }
        return builder
                .setDataType(dataType)
                .setData(bytes)
                .build();
    }

    /**
     * The Builder is created once and cached, and it edits this very packet rather than a copy, so
     * its setters change the packet in place.
     */
    public Builder builder() {
        if (null == builder) {
            builder = new Builder(this);
        }
        return builder;
    }

    @Override
    public CANBoxPacket clone() {
        // The copied bytes go into a brand-new packet through the static Builder.build, so changes
        // to the clone's data do not reach this one.
        return Builder.build(this.dataType(), this.copy());
    }

    public int dataType() {
        return dataType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int length() {
        return bytes.length;
    }

    /**
     * Unlike builder(), this makes a new Builder on each call, yet it still wraps this packet, so
     * its setters also change this instance.
     */
    public Builder mutable() {
        return new Builder(this);
    }

    public static class Builder {
        CANBoxPacket packet;

        public Builder() {
            this(new CANBoxPacket());
        }

        public Builder(CANBoxPacket packet) {
            this.packet = packet;
        }

        public static CANBoxPacket build(int dataType, byte[] data) {
            return new Builder()
                    .setDataType(dataType)
                    .setData(data)
                    .build();
        }

        /**
         * Returns the same object the Builder has been filling, so later setter calls on this
         * Builder also alter the packet already handed out.
         */
        public CANBoxPacket build() {
            Objects.requireNonNull(packet.bytes, "data can not be null");
            return packet;
        }

        public Builder setData(byte[] bytes) {
            Objects.requireNonNull(bytes);
            return setData(bytes, 0, bytes.length);
        }

        public Builder setData(byte[] bytes, int offset, int size) {
            Objects.requireNonNull(bytes);
            packet.initBytes(bytes, offset, size);
            return this;
        }

        public Builder setDataType(int dataType) {
            packet.dataType = dataType;
            return this;
        }
    }

    /**
     * Must read in the order writeToParcel writes: the int type first, then the byte array.
     */
    protected void readFromParcel(Parcel parcel) {
        dataType = parcel.readInt();
        bytes = parcel.createByteArray();
    }

    @Override
    public String toString() {
        if (null == bytes) {
            return "[invalid]";
        }
        return new StringBuilder(64)
                .append("type:0x")
                .append(Integer.toHexString(dataType))
                .append(",data:")
                .append(Format.hexFormat(bytes, 0, length()))
                .toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(dataType);
        parcel.writeByteArray(bytes);
    }

    public static final Creator<CANBoxPacket> CREATOR = new Creator<CANBoxPacket>() {
        @Override
        public CANBoxPacket createFromParcel(Parcel in) {
            return new CANBoxPacket(in);
        }

        @Override
        public CANBoxPacket[] newArray(int size) {
            return new CANBoxPacket[size];
        }
    };
}
