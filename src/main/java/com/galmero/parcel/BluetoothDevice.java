/*
 * Holds a Bluetooth device's name and address as two strings and carries them across Android
 * parcels, writing and reading name then address in that order. Equality and hashing both use the
 * pair, so two instances with the same strings are interchangeable as map or set keys.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BluetoothDevice implements Parcelable
{
    /**
     * Both fields start as empty strings, so a device made with the no-argument constructor
     * compares equal to any other untouched one.
     */
    private String name = ""; //设备名称
    private String address = ""; //设备地址

    public BluetoothDevice() {
    }

    /**
     * Only CREATOR calls this, filling the fields straight from the parcel.
     */
    private BluetoothDevice(Parcel in) {
        readFromParcel(in);
    }

    public String address() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof BluetoothDevice) {
            BluetoothDevice rhs = (BluetoothDevice) obj;
            return name.equals(rhs.name()) && address.equals(rhs.address());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, address);
    }

    public String name() {
        return name;
    }

    public void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        address = parcel.readString();
    }

    /**
     * Setters return this so calls chain, e.g. new BluetoothDevice().setName(n).setAddress(a).
     */
    public BluetoothDevice setAddress(String address) {
        this.address = address; 
        return this;
    }

    public BluetoothDevice setName(String name) {
        this.name = name; 
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(address);
    }

    public static final Parcelable.Creator<BluetoothDevice> CREATOR = new Parcelable.Creator<BluetoothDevice>()
    {
        @Override
        public BluetoothDevice createFromParcel(Parcel in) {
            return new BluetoothDevice(in);
        }

        @Override
        public BluetoothDevice[] newArray(int size) {
            return new BluetoothDevice[size];
        }
    };

    /**
     * Gives the same result as the chained setters in one call.
     */
    public static BluetoothDevice obtain(String name, String address)
    {
        BluetoothDevice result = new BluetoothDevice();
        result.name = name;
        result.address = address;
        return result;
    }
}
