/*
 * Packs a source id, an action and a flag byte into one int and unpacks them again, with action in
 * bits 24-31, flags in bits 16-23 and source in bits 0-7. Static make fills one shared instance
 * under its lock and returns the packed value. For example, make(Usb, ActionAdd) gives (1<<24)|19
 * = 16777235.
 */
package com.galmero.parcel.ford;

import android.util.SparseArray;

public class FordSource {
    private static final int BASE = 16;
    public static final int ActionSwitch = 0;
    public static final int ActionAdd = 1;
    public static final int ActionRemove = 2;

    public static final int Android = 1;
    public static final int Radio = 17;
    public static final int CD = 18;
    public static final int Usb = 19;
    public static final int SYNC = 20;
    public static final int Ipod = 21;
    public static final int Navi = 22;
    public static final int Phone = 23;
    public static final int VR = 24;

    /**
     * getName falls back to "unknown" for any id not put here.
     */
    static final SparseArray<String> fieldsName = new SparseArray<String>();
    static {
        fieldsName.put(Android, "Android");
        fieldsName.put(Radio, "Radio");
        fieldsName.put(CD, "CD");
        fieldsName.put(Usb, "Usb");
        fieldsName.put(SYNC, "SYNC");
        fieldsName.put(Ipod, "iPod");
        fieldsName.put(Navi, "Navi");
        fieldsName.put(Phone, "Phone");
        fieldsName.put(VR, "VR");
    }

    public static String getName(int source) {
        return fieldsName.get(source, "unknown");
    }

    /**
     * Shared scratch instance; make locks on it so concurrent calls cannot interleave their three
     * setters.
     */
    static FordSource fordSource = new FordSource();

    public static int make(int source, int action) {
        return make(source, action, 0);
    }

    public static int make(int source, int action, int flags) {
        synchronized (fordSource) {
            fordSource.setAction(action);
            fordSource.setSource(source);
            fordSource.setFlags(flags);
            return fordSource.build();
        }
    }

    private int source;

    public FordSource() {
    }

    public FordSource(int source) {
        this.source = source;
    }

    public int build() {
        return this.source;
    }

    public int action() {
        // Keeps the top byte and shifts with sign-extending >>, so actions 128-255 come back
        // negative.
        return (this.source & -16777216) >> 24;
    }

    public int source() {
        return 255 & this.source;
    }

    public FordSource setAction(int action) {
        // Keeps the low 24 bits and ORs in action<<24; action must fit in 8 bits to be read back
        // intact.
        this.source = (16777215 & this.source) | (action << 24);
        return this;
    }

    public FordSource setSource(int source) {
        // Clears bits 0-7 and ORs in source without masking it, so a source above 255 also sets
        // higher bits.
        this.source = (~255 & this.source) | source;
        return this;
    }

    public FordSource clear() {
        this.source = 0;
        return this;
    }

    public FordSource addFlag(int flag) {
        this.source |= flag << BASE;
        return this;
    }

    public FordSource setFlags(int flag) {
        // Clears bits 16-23 before storing, so earlier flags are dropped, unlike addFlag, which
        // only adds bits.
        this.source = (~16711680 & this.source) | (flag << BASE);
        return this;
    }

    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set; flag 0 always yields true.
        return (this.source & (flag << BASE)) == (flag << BASE);
    }
}
