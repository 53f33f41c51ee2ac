/*
 * Models a CAN frame: a bus number, a long identifier, a data length code and a payload held in
 * the inherited RlBuffer storage. The frame crosses Android parcels as bus, id, dlc and then the
 * byte array. A nested Builder writes into the packet it wraps, and its build step rejects a
 * payload shorter than the dlc. The static helpers and clone all pass through that Builder.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.Format;

public class CANPacket extends RlBuffer implements Parcelable {

    private Builder builder;
    private long id;
    private byte dlc;
    /**
     * Defaults to bus 1, which is also the bus that build sets.
     */
    private byte bus = 1;

    public CANPacket() {
    }

    private CANPacket(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The cached Builder wraps this packet itself, so its setters change this packet in place;
     * mutable() makes a fresh Builder on each call over the same packet.
     */
    public Builder builder() {
        if (null == builder) {
            builder = new Builder(this);
        }
        return builder;
    }

    /**
     * 构建CAN包
     */
    public static CANPacket build(int id, int...data) {
        Builder builder = new Builder();
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte)data[i];
        }
        // The dlc is taken from the number of values given, so build(0x123, 1, 2, 3) yields dlc 3
        // and a three-byte payload, which passes the size check in Builder.build.
        return builder
                .setId(id)
                .setData(bytes)
                .setDlc(data.length)
                .setBus(1).build();
    }

    /**
     * 构建CAN包
     */
    public static CANPacket buildWithBus(byte bus, int id, int...data) {
        // build first sets bus 1, and that value is then overwritten with the given bus on the
        // returned packet.
        CANPacket canPacket = build(id, data);
        canPacket.bus = bus;
        return canPacket;
    }

    public int bus() {
        return bus;
    }

    @Override
    public CANPacket clone() {
        return Builder.build(this.bus(), this.id(), this.dlc(), this.copy());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int dlc() {
        return dlc;
    }

    public long id() {
        return id;
    }

    public Builder mutable() {
        return new Builder(this);
    }

    public static class Builder {
        CANPacket packet;

        public Builder() {
            this(new CANPacket());
        }

        public Builder(CANPacket packet) {
            this.packet = packet;
        }

        public static CANPacket build(int bus, long id, int dlc, byte[] data) {
            return new Builder()
                    .setId(id)
                    .setDlc(dlc)
                    .setData(data)
                    .setBus(bus)
                    .build();
        }

        public Builder allocate() {
            packet.allocate(8);
            return this;
        }

        public CANPacket build() {
            // A payload longer than dlc is accepted and only a shorter one throws, e.g. 3 bytes
            // with dlc 8 fails here.
            if (packet.bytes.length < packet.dlc) {
                throw new IllegalArgumentException("data size less than dlc");
            }
            return packet;
        }

        /**
         * Bus and dlc are stored as bytes, so values above 127 wrap negative: setDlc(200) stores
         * -56.
         */
        public Builder setBus(int bus) {
            packet.bus = (byte)bus;
            return this;
        }

        public Builder setData(byte[] data) {
            return setData(data, 0, data.length);
        }

        public Builder setData(byte[] data, int offset, int size) {
            packet.initBytes(data, offset, size);
            return this;
        }

        public Builder setDlc(int dlc) {
            packet.dlc = (byte)dlc;
            return this;
        }

        public Builder setId(long id) {
            packet.id = id;
            return this;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    protected void readFromParcel(Parcel parcel) {
        bus = parcel.readByte();
        id = parcel.readLong();
        dlc = parcel.readByte();
        bytes = parcel.createByteArray();
    }

    @Override
    public String toString() {
        if (null == bytes) {
            return "[invalid]";
        }
        // Only the low 32 bits of id are shown, and the hex dump covers dlc bytes rather than the
        // whole buffer, so a frame with dlc 2 prints only its first two data bytes.
        return new StringBuilder(32)
                .append("id:0x")
                .append(Integer.toHexString((int)id()))
                .append(",dlc:")
                .append(dlc())
                .append(",data:")
                .append(Format.hexFormat(bytes, 0, dlc()))
                .toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(bus);
        parcel.writeLong(id);
        parcel.writeByte(dlc);
        parcel.writeByteArray(bytes);
    }

    public static final Creator<CANPacket> CREATOR = new Creator<CANPacket>() {
        @Override
        public CANPacket createFromParcel(Parcel in) {
            return new CANPacket(in);
        }

        @Override
        public CANPacket[] newArray(int size) {
            return new CANPacket[size];
        }
    };
}
