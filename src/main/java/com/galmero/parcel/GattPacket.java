/*
 * Carries one Bluetooth LE advertisement: a six-byte device address, an RSSI value, a list of
 * advertising structures each made of a type and bytes, and an optional raw copy of the whole
 * report. Since the constructors are private, instances come only from the nested Builder or from
 * CREATOR. The parcel layout is the address bytes, the rssi and the structure count, then a type
 * and byte array for each structure. Last come a raw length and, only when that length is
 * positive, the raw array; readFromParcel must mirror this exactly.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmero.common.ByteArrayHelper;
import com.galmero.common.Format;

import java.util.ArrayList;

public class GattPacket implements Parcelable {
    private GattPacket() {
    }
    
    private GattPacket(Parcel in) 
    {
        readFromParcel(in); 
    }
    
    public final static int BtAddrLen = 6;
    
    /**
     * The array is always BtAddrLen bytes long, and getAddress returns this same array, so writing
     * into it changes the packet.
     */
    private final byte[] address = new byte[BtAddrLen];
    private int rssi;
    private ArrayList<AdStruct> adStructs = new ArrayList<AdStruct>();
    private byte[] raw;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * The index is checked first so an out-of-range value gets a message naming index and size,
     * e.g. index 3 with two structures reports "Invalid index 3, size is 2".
     */
    public AdStruct getAdStruct(int idx) {
        if (idx < 0 || idx >= adStructs.size()) throwIndexOutOfBoundsException(idx, adStructs.size());
        return adStructs.get(idx);
    }
    
    public int getAdStructCount() {
        return adStructs.size();
    }
    
    public byte[] getAddress() {
        return address;
    }
    
    public String getAddressString() {
        return Format.formatBtAddress(address);
    }
    
    public byte[] getRawBytes() {
        return raw;
    }
    
    public int getRssi() {
        return rssi;
    }
    
    public void readFromParcel(Parcel in) {
        // readByteArray fills the existing six-byte array, and Parcel throws if the array stored
        // in the parcel has a different length.
        in.readByteArray(address);
        rssi = in.readInt();
        int adcnt = in.readInt();
        // Each new structure is appended to the list, which starts empty for a parceled instance.
        if (adcnt > 0) {
            for (int i = 0; i < adcnt; i++) {
               AdStruct ad = new AdStruct();
               ad.adType = in.readInt();
               ad.data = in.createByteArray();
               adStructs.add(ad);
            }
        }
        
        int rawlen = in.readInt();
        if (rawlen > 0) {
            raw = in.createByteArray();
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("address: ");
        sb.append(Format.formatBtAddress(address));
        sb.append(", rssi: ");
        sb.append(rssi);
        
        sb.append(", advertising: ");
        for (int i = 0; i < getAdStructCount(); i++) {
            AdStruct ad = getAdStruct(i);
            if (0 != i) sb.append(", ");
            sb.append("[type:")
            .append(String.format("%02x", ad.adType))
            .append(",data:")
            .append(Format.hexFormat(ad.data))
            .append("]");
        }
        
        return sb.toString();
    }
    
    /**
     * Declared to return the exception but always throws it, so callers can use it as a plain
     * statement.
     */
    static IndexOutOfBoundsException throwIndexOutOfBoundsException(int index, int size) {
        throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(address);
        out.writeInt(rssi);
        out.writeInt(adStructs.size());
        for (AdStruct s : adStructs) {
            out.writeInt(s.adType);
            out.writeByteArray(s.data);
        }
        
        // A null or empty raw is written as a 0 length with no array following.
        if (null == raw || raw.length == 0) {
            out.writeInt(0);
        } else {
            out.writeInt(raw.length);
            out.writeByteArray(raw);
        }
    }
    
    public static final Parcelable.Creator<GattPacket> CREATOR = new Parcelable.Creator<GattPacket>() {
        @Override
        public GattPacket createFromParcel(Parcel in) {
            return new GattPacket(in);
        }

        @Override
        public GattPacket[] newArray(int size) {
            return new GattPacket[size];
        }
    };
    
    public static final class AdStruct {
        private int adType;
        private byte[] data;
        
        public int adType() {
            return adType;
        }
        
        public byte[] data() {
            return data;
        }
        
        public int length() {
            return (null == data) ? 0 : data.length;
        }
    }
    
    public static class Builder {
        final GattPacket gattPacket = new GattPacket();
        
        public Builder addAdStruct(int type, byte[] data) {
            AdStruct ad = new AdStruct();
            ad.adType = type;
            // The data is copied into a fresh array, so later edits to the caller's array do not
            // change the packet.
            ad.data = new byte[data.length];
            ByteArrayHelper.bytesCopy(data, 0, ad.data, 0, data.length);
            gattPacket.adStructs.add(ad);
            return this;
        }
        
        public GattPacket build() {
            return gattPacket;
        }
        
        /**
         * Copies BtAddrLen bytes into the fixed address array.
         */
        public Builder setAddress(byte[] address) {
            ByteArrayHelper.bytesCopy(address, 0, gattPacket.address, 0, BtAddrLen);
            return this;
        }
        
        /**
         * Unlike addAdStruct, this keeps the raw array by reference and does not copy it.
         */
        public Builder setRawBytes(byte[] raw) {
            gattPacket.raw = raw;
            return this;
        }
        
        public Builder setRssi(int rssi) {
            gattPacket.rssi = rssi;
            return this;
        }
    }
}
