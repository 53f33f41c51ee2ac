/*
 * Holds a front and a rear set of byte readings, each with a count and a validity flag, and
 * supports parceling, deep copying and value comparison. Counts size the arrays: changing a count
 * through its setter allocates a new zeroed array, and element setters ignore indexes outside the
 * count. A validity flag becomes true when a nonzero value is written and no setter clears it. In
 * the parcel format each count goes out as a single byte followed by the array when the count is
 * positive; the validity flags are not parceled, so a received Radar has both false.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class Radar implements Parcelable {

    /**
     * The count bounds every index check in the getters and setters; setFrontRadarCount keeps the
     * array length equal to it.
     */
    int frontRadarCount;
    byte [] frontRadar;

    int rearRadarCount;
    byte [] rearRadar;

    public boolean frontRadarValid;
    public boolean rearRadarValid;

    public Radar(){
        frontRadarCount = 0;
        rearRadarCount = 0;

        frontRadarValid = false;
        rearRadarValid = false;
    }

    private Radar(Parcel in){
        readFromParcel(in);
    }

    @Override
    public Radar clone() {
        // Builds a fresh Radar instead of calling super.clone, and copies the arrays so the copy
        // and the source never share readings.
        Radar rv = new Radar();

        rv.frontRadarValid = this.frontRadarValid;
        rv.rearRadarValid = this.rearRadarValid;

        rv.frontRadarCount = this.frontRadarCount;
        if(this.frontRadar != null){
            rv.frontRadar = new byte[this.frontRadar.length];
            System.arraycopy(this.frontRadar, 0, rv.frontRadar, 0, this.frontRadar.length);
        }

        rv.rearRadarCount = this.rearRadarCount;
        if(this.rearRadar != null){
            rv.rearRadar = new byte[this.rearRadar.length];
            System.arraycopy(this.rearRadar, 0, rv.rearRadar, 0, this.rearRadar.length);
        }

        return rv;
    }

    /**
     * Overwrites the target's counts, flags and any non-null arrays with fresh copies, so later
     * changes to this object do not reach the target.
     */
    public void copyTo(Radar target) {
        target.frontRadarCount = this.frontRadarCount;
        if(this.frontRadar != null){
            target.frontRadar = new byte[this.frontRadar.length];
            System.arraycopy(this.frontRadar, 0, target.frontRadar, 0, this.frontRadar.length);
        }

        target.rearRadarCount = this.rearRadarCount;
        if(this.rearRadar != null){
            target.rearRadar = new byte[this.rearRadar.length];
            System.arraycopy(this.rearRadar, 0, target.rearRadar, 0, this.rearRadar.length);
        }

        target.frontRadarValid = this.frontRadarValid;
        target.rearRadarValid = this.rearRadarValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares counts first, then arrays element by element; a null array equals only another
        // null array. Validity flags do not take part, so two Radars with equal readings but
        // different flags are equal.
        if (o != null && o instanceof Radar) {
            Radar r = (Radar) o;
            if (r.frontRadarCount == this.frontRadarCount && r.rearRadarCount == this.rearRadarCount) {
                if (r.frontRadar != null && this.frontRadar != null) {
                    if (r.frontRadar.length != this.frontRadar.length) {
                        return false;
                    }
                    for (int i = 0; i < this.frontRadar.length; ++i) {
                        if (this.frontRadar[i] != r.frontRadar[i]) {
                            return false;
                        }
                    }
                } else if (r.frontRadar != this.frontRadar) {
                    return false;
                }
                if (r.rearRadar != null && this.rearRadar != null) {
                    if (r.rearRadar.length != this.rearRadar.length) {
                        return false;
                    }

                    for (int i = 0; i < this.rearRadar.length; ++i) {
                        if (this.rearRadar[i] != r.rearRadar[i]) {
                            return false;
                        }
                    }

                    // Both rear arrays are present and match after the front side already matched.
                    return true;
                }

                // Reached when at least one rear array is null; true only when both are null.
                return r.rearRadar == this.rearRadar;
            }
        }

        return false;
    }

    public int getFrontRadar(int i) {
        // Returns the signed stored byte, so a stored 0xFF comes back as -1, the same value
        // returned for an out-of-range index.
        if(i >= 0 && i < frontRadarCount)
            return frontRadar[i];

        return -1;
    }

    public int getFrontRadarCount() {
        return frontRadarCount;
    }

    public int getRearRadar(int i) {
        if(i >= 0 && i < rearRadarCount)
            return rearRadar[i];

        return -1;
    }

    public int getRearRadarCount() {
        return rearRadarCount;
    }

    protected void readFromParcel(Parcel in) {
        // The count is read as a signed byte; zero or negative leaves the array untouched, and a
        // fresh object from CREATOR keeps it null.
        frontRadarCount = in.readByte();
        if(frontRadarCount > 0) {
            frontRadar = new byte[frontRadarCount];
            in.readByteArray(frontRadar);
        }

        rearRadarCount = in.readByte();
        if(rearRadarCount > 0){
            rearRadar = new byte[rearRadarCount];
            in.readByteArray(rearRadar);
        }
    }

    public void setFrontRadar(int i, int value){
        if(i >= 0 && i < frontRadarCount){
            // The cast keeps the low eight bits, so 300 is stored as 44. The flag checks the int
            // argument, so 256 stores 0 yet still marks the front readings valid.
            frontRadar[i] = (byte)value;
            if(value != 0)
                frontRadarValid = true;
        }
    }

    public void setFrontRadarCount(int count){
        // Reallocating only on a change means setting the same count again keeps the existing
        // readings.
        if(frontRadarCount != count){
            frontRadarCount = count;
            frontRadar = new byte[count];
        }
    }

    public void setRearRadar(int i, int value){
        if(i >= 0 && i < rearRadarCount){
            rearRadar[i] = (byte)value;
            if(value != 0)
                rearRadarValid = true;
        }
    }

    public void setRearRadarCount(int count){
        if(rearRadarCount != count){
            rearRadarCount = count;
            rearRadar = new byte[count];
        }
    }

    @Override
    public String toString(){
        // Prints each byte followed by a comma, or null when an array was never allocated, for
        // both sides.
        StringBuilder sb = new StringBuilder(32).append("{前雷达:");
        if(frontRadar != null) {
            for (byte b : frontRadar) {
                sb.append(b).append(",");
            }
        }
        else {
            sb.append("null");
        }

        sb.append(",后雷达:");
        if(rearRadar != null) {
            for (byte b : rearRadar) {
                sb.append(b).append(",");
            }
        }
        else {
            sb.append("null");
        }
        sb.append("}");
        return sb.toString();
    }

    public void writeToParcel(Parcel out, int flags) {
        // Counts are written as one signed byte, so only 0 to 127 read back as the same positive
        // count.
        out.writeByte((byte)frontRadarCount);
        if(frontRadarCount > 0){
            out.writeByteArray(frontRadar);
        }

        out.writeByte((byte)rearRadarCount);
        if(rearRadarCount > 0){
            out.writeByteArray(rearRadar);
        }
    }

    public static final Creator<Radar> CREATOR = new Creator<Radar>() {
        @Override
        public Radar createFromParcel(Parcel in) {
            return new Radar(in);
        }

        @Override
        public Radar[] newArray(int size) {
            return new Radar[size];
        }
    };
}
