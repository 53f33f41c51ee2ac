/*
 * Holds a contact's name, number and a list of pinyin strings, passed across Android parcels in
 * that order.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContractInfo implements Parcelable
{
    public String name;
    public String number;

    public ArrayList<String> pinyin;
    /**
     * userdata is never written to the parcel, so a copy rebuilt by CREATOR always has it null.
     */
    public Object userdata;

    public ContractInfo() {}
    private ContractInfo(Parcel in) { 
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel in) {
        name = in.readString();
        number = in.readString();
        // createStringArrayList returns a new list, or null when the writer wrote a null list.
        pinyin = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(number);
        out.writeStringList(pinyin);
    }
    
    public static final Parcelable.Creator<ContractInfo> CREATOR = new Parcelable.Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel in) {
            return new ContractInfo(in);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };
}
