/*
 * Records whether the hood, the trunk and each of the four doors is open, as six booleans. It
 * copies that state between instances, compares it by value and sends it through Android parcels
 * as six bytes. writeToParcel and readFromParcel share one field order (hood, trunk, left front,
 * right front, left rear, right rear), and any change must keep both sides matched.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DoorStatus implements Parcelable 
{
    public boolean      hood;
    public boolean      trunk;
    public boolean      leftFront;
    public boolean      rightFront;
    public boolean      leftRear;
    public boolean      rightRear;
    
    public DoorStatus() {}
    private DoorStatus(Parcel in) { readFromParcel(in); }
    
    /**
     * true is sent as 1 and false as 0; on reading, any nonzero byte counts as true, so a byte of
     * 2 still reads as open.
     */
    private static byte boolean2byte(boolean v) { return v ? (byte)1 : (byte)0; }
    private static boolean byte2boolean(byte v) { return 0 != v; }
    
    /**
     * Returns an independent instance, so later changes to either one do not affect the other.
     */
    public DoorStatus copy() {
        DoorStatus other = new DoorStatus();
        other.leftFront = leftFront;
        other.rightFront = rightFront;
        other.leftRear = leftRear;
        other.rightRear = rightRear;
        other.hood = hood;
        other.trunk = trunk;
        return other;
    }
    
    /**
     * Overwrites all six flags with those of rhs; a null rhs throws NullPointerException at the
     * first read.
     */
    public void copyFrom(DoorStatus rhs) {
        leftFront = rhs.leftFront;
        rightFront = rhs.rightFront;
        leftRear = rhs.leftRear;
        rightRear = rhs.rightRear;
        hood = rhs.hood;
        trunk = rhs.trunk;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        
        if (obj instanceof DoorStatus) {
            DoorStatus rhs = (DoorStatus)obj;
            // Equal only when all six flags match, so two instances differing only in trunk are
            // unequal; hashCode uses the same six fields, so equal instances hash alike.
            return !(rhs.hood != hood ||
                    rhs.trunk != trunk ||
                    rhs.leftFront != leftFront ||
                    rhs.rightFront != rightFront ||
                    rhs.leftRear != leftRear ||
                    rhs.rightRear != rightRear);
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(hood, trunk, leftFront, rightFront, leftRear, rightRear);
    }
    
    public void readFromParcel(Parcel in) {
        hood = byte2boolean(in.readByte());
        trunk = byte2boolean(in.readByte());
        leftFront = byte2boolean(in.readByte());
        rightFront = byte2boolean(in.readByte());
        leftRear = byte2boolean(in.readByte());
        rightRear = byte2boolean(in.readByte());
    }
    
    @Override
    public String toString() {
        // The text lists the doors before hood and trunk, an order that differs from the parcel's,
        // with each item reading open or closed in Chinese.
        return new StringBuilder(128)
                .append(leftFront ? "左前门开" : "左前门关").append(",")
                .append(rightFront ? "右前门开" : "右前门关").append(",")
                .append(leftRear ? "左后门开" : "左后门关").append(",")
                .append(rightRear ? "右后门开" : "右后门关").append(",")
                .append(hood ? "引擎盖开" : "引擎盖关").append(",")
                .append(trunk ? "后备箱开" : "后备箱关").toString();
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(boolean2byte(hood));
        out.writeByte(boolean2byte(trunk));
        out.writeByte(boolean2byte(leftFront));
        out.writeByte(boolean2byte(rightFront));
        out.writeByte(boolean2byte(leftRear));
        out.writeByte(boolean2byte(rightRear));
    }

    public static final Parcelable.Creator<DoorStatus> CREATOR = new Parcelable.Creator<DoorStatus>() {
        @Override
        public DoorStatus createFromParcel(Parcel in) {
            return new DoorStatus(in);
        }

        @Override
        public DoorStatus[] newArray(int size) {
            return new DoorStatus[size];
        }
    };
}
