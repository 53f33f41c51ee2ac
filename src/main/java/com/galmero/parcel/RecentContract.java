/*
 * Holds one call record: a name, a number, the time of the last call, a count and a type that the
 * class constants label as missed, incoming or outgoing. It parcels the fields in a fixed order,
 * with the time carried as milliseconds since the epoch and rebuilt as a new Date on read;
 * lastTime must be set before writeToParcel is called because its getTime is used.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class RecentContract implements Parcelable {
    /**
     * Type values are not checked anywhere, so type can hold any int.
     */
    public final static int TypeMiss = 1;
    public final static int TypeIncoming = 2;
    public final static int TypeOutgoing = 3;

    public String name;
    public String number;
    public Date lastTime;
    public int count;
    public int type;

    public RecentContract(){
    }

    private RecentContract(Parcel in){
        readFromParcel(in);
    }

    public void writeToParcel(Parcel out, int flags){
        out.writeString(this.name);
        out.writeString(this.number);
        // A null lastTime makes this call throw a NullPointerException.
        out.writeLong(this.lastTime.getTime());
        out.writeInt(this.count);
        out.writeInt(this.type);
    }

    @Override
    public int describeContents(){
        return 0;
    }

    protected void readFromParcel(Parcel in){
        this.name = in.readString();
        this.number = in.readString();
        this.lastTime = new Date(in.readLong());
        this.count = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<RecentContract> CREATOR = new Creator<RecentContract>() {
        @Override
        public RecentContract createFromParcel(Parcel in) {
            return new RecentContract(in);
        }

        @Override
        public RecentContract[] newArray(int size) {
            return new RecentContract[size];
        }
    };
}
