/*
 * Maps numeric GPIO port identifiers to readable names and back. Input ports sit above InBase and
 * output ports above OutputBase. A static block fills a single SparseArray with each named
 * constant, and both lookups read that one array. Adding a new port therefore needs both its
 * constant and its append line.
 */
package com.galmero.common;

import android.util.SparseArray;

public class GpioPorts {
    /**
     * InBase and OutputBase have no entry in value2Names, so getPortName reports them as
     * "Unknown:0" and "Unknown:100".
     */
    public final static int InBase = 0;

    public final static int Aux = 1;
    public final static int Reverse = 2;
    public final static int ILL = 3;
    public final static int ParkingBrake = 4;
    public final static int PhoneMute = 5;
    public final static int RightCamera = 6;
    public final static int Panoramic = 7;

    public final static int InMax = 8;


    public final static int OutputBase = 100;

    public final static int OutUsb5v = 101;
    public final static int OutReverseCameraPower = 102;
    public final static int OutRadioAntPower = 103;
    public final static int OutNaviSound = 104;
    public final static int OutCoolantFan = 105;
    public final static int OutExternalAMP = 106;
    public final static int OutAMP = 107;
    public final static int OutFrontCameraPower = 108;
    public final static int OutBackLight = 109;
    public final static int OutDTVPower = 110;
    public final static int OutDVRPower = 111;
    public final static int OutAUXPower = 112;
    public final static int OutBluetooth = 113;
    /**倒车蜂鸣器*/
    public final static int OutBuzzer = 114;
    public final static int OutPanoramic = 115;

    public final static int OutMax = 116;



    /**
     * Keys are appended in ascending order, which lets SparseArray.append add each one at the end;
     * a key out of order would make append fall back to a sorted insert.
     */
    private static SparseArray<String> value2Names = new SparseArray<>();

    static {
        value2Names.append(Aux, "Aux");
        value2Names.append(Reverse, "Reverse");
        value2Names.append(ILL, "ILL");
        value2Names.append(ParkingBrake, "ParkingBrake");
        value2Names.append(PhoneMute, "PhoneMute");
        value2Names.append(RightCamera, "RightCamera");
        value2Names.append(Panoramic, "Panoramic");
        value2Names.append(InMax, "InMax");

        value2Names.append(OutUsb5v, "OutUsb5v");
        value2Names.append(OutReverseCameraPower, "OutReverseCameraPower");
        value2Names.append(OutRadioAntPower, "OutRadioAntPower");
        value2Names.append(OutNaviSound, "OutNaviSound");
        value2Names.append(OutCoolantFan, "OutCoolantFan");
        value2Names.append(OutExternalAMP, "OutExternalAMP");
        value2Names.append(OutAMP, "OutAMP");
        value2Names.append(OutFrontCameraPower, "OutFrontCameraPower");
        value2Names.append(OutBackLight, "OutBackLight");
        value2Names.append(OutDTVPower, "OutDTVPower");
        value2Names.append(OutDVRPower, "OutDVRPower");
        value2Names.append(OutAUXPower, "OutAUXPower");
        value2Names.append(OutBluetooth, "OutBluetooth");
        value2Names.append(OutBuzzer, "OutBuzzer");
        value2Names.append(OutPanoramic, "OutPanoramic");

        value2Names.append(OutMax, "OutMax");
    }


    public static String getPortName(int port) {
        // Falls back to a built string rather than null, so port 42 yields "Unknown:42".
        return value2Names.get(port, "Unknown:"+port);
    }

    public static int getPortByName(String name) {
        // Scans values one by one because SparseArray indexes only by key. A null name throws
        // NullPointerException, and a name that is not found returns -1.
        int len = value2Names.size();
        for(int i = 0; i < len; i++) {
            if(name.equals(value2Names.valueAt(i))) {
                return value2Names.keyAt(i);
            }
        }
        return -1;
    }
}
