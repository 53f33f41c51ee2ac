/*
 * Holds the string names under which services are looked up, each constant's value equal to its
 * own identifier, so callers can use a field reference instead of a literal. SharedVar, for
 * example, passes Message to the droid service's getService to obtain the message service binder.
 */
package com.galmero.common;

/**
 * 服务名称定义
 */

public class ServiceNames {
    /**
     * Changing any value here changes the name every caller asks for, while renaming a field only
     * affects the Java source.
     */
    public static final String Platform = "Platform";

    static public final String AppPreference = "AppPreference";
    static public final String CANBox = "CANBox";
    static public final String Car = "Car";
    static public final String Debug = "Debug";
    static public final String Firewall = "Firewall";
    static public final String Key = "Key";
    static public final String Media = "Media";
    static public final String Message = "Message";
    static public final String SharedVariable = "SharedVariable";
    static public final String SystemInfo = "SystemInfo";
    static public final String WXOfficialAccount = "WXOfficialAccount";
    static public final String Bluetooth = "Bluetooth";
    static public final String Radio = "Radio";
    static public final String MediaHub = "MediaHub";

    static public final String Luxgen = "Luxgen";
    static public final String Communication = "Communication";

    static public final String ProductTest = "ProductTest";

    static public final String Hardware = "Hardware";
    static public final String Log = "Log";
    static public final String OBD = "OBD";
    static public final String OnStar = "OnStar";
    static public final String Preference = "Preference";
    static public final String TPMS = "TPMS";
}
