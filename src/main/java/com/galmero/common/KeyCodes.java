/*
 * Defines integer key codes for front-panel, remote, Ford, script and system keys, and builds two
 * lookup maps between each code and its field name. A static block walks the class's own declared
 * fields by reflection, so any new int constant is picked up automatically with its name as its
 * title. fromString and getName then query those maps.
 */
package com.galmero.common;

import android.util.ArrayMap;

import java.lang.reflect.Field;

public class KeyCodes {
    public static final int Key_None = 0;
    public static final int Key_ModelKey = 1;
    public static final int Key_StringKey = 2;

    //以下为前面板与遥控器的Key码
    public static final int Key_Base = 10;
    public static final int Key_Home = 12;
    public static final int Key_Back = 13;
    public static final int Key_Menu = 14;
    public static final int Key_Power = 15;
    public static final int Key_Vol_Up = 16;
    public static final int Key_Vol_Down = 17;
    public static final int Key_Mode = 18;
    public static final int Key_Source = 19;
    public static final int Key_Mute = 20;
    public static final int Key_Siri = 21;
    public static final int Key_Phone = 22;
    public static final int Key_Phone_Hangup = 23;
    public static final int Key_Navi = 24;
    public static final int Key_Music = 25;
    public static final int Key_Video = 26;
    public static final int Key_CD = 27;
    public static final int Key_Radio = 28;
    public static final int Key_Aux = 29;
    public static final int Key_Eject = 30;
    public static final int Key_EQ = 31;
    public static final int Key_APP_Switch = 32;
    public static final int Key_Settings = 33;
    public static final int Key_AMS = 34;
    public static final int Key_AM = 35;
    public static final int Key_FM = 36;
    public static final int Key_BTMusic = 37;
    public static final int Key_Browser = 38;
    public static final int Key_Display = 39;
    public static final int Key_Car = 40;
    public static final int Key_Apps = 41;
    public static final int Key_AC = 42;
    public static final int Key_RightCamera = 43;
    public static final int Key_Panoramic = 44;
    public static final int Key_CarInfo = 45;
    public static final int Key_PageSwitch = 46;

    //福特按键
    public static final int Key_Ford_TA = 120;
    public static final int Key_Ford_Sound = 121;
    public static final int Key_Ford_Menu1 = 122;
    public static final int Key_Ford_Menu2 = 123;
    public static final int Key_Ford_Menu3 = 124;
    public static final int Key_Ford_Menu4 = 125;
    public static final int Key_Ford_Clock = 126;
    public static final int Key_Ford_PlayPause = 127;



    //以下为遥控器按键码
    public final static int Key_Left = 60;
    public final static int Key_Right = 61;
    public final static int Key_Up = 62;
    public final static int Key_Down = 63;
    public final static int Key_Ok = 64;
    public final static int Key_Prev = 65;
    public final static int Key_Next = 66;
    public final static int Key_TuneLeft = 67;
    public final static int Key_TuneRight = 68;
    public final static int Key_Play = 69;
    public final static int Key_Pause = 70;
    public final static int Key_Stop = 71;
    public final static int Key_PlayPause = 72;
    public final static int Key_PageDown = 73;
    public final static int Key_PageUp = 74;

    public final static int Key_1 = 80;
    public final static int Key_2 = 81;
    public final static int Key_3 = 82;
    public final static int Key_4 = 83;
    public final static int Key_5 = 84;
    public final static int Key_6 = 85;
    public final static int Key_7 = 86;
    public final static int Key_8 = 87;
    public final static int Key_9 = 88;
    public final static int Key_0 = 89;
    public final static int Key_Pound = 90;
    public final static int Key_Plus = 91;
    public final static int Key_Asterisk = 92;



    //以下为自定义组合键
    public static final int Key_Script_Base = 210;
    public static final int Key_Script_Fn = 211;
    public static final int Key_Script_Max = 260;



    //系统类操作 1000
    public static final int Key_Sys_Base = 1000;
    //禁能所有标准的按键操作
    public static final int Key_Sys_DisableOps = 1001;



    /**
     * Both maps must be declared above the static block. Static initialisers run in source order,
     * so declaring the maps after the block would leave them null during the loop.
     */
    public static final ArrayMap<Integer, String> codeToTitle = new ArrayMap<>();
    public static final ArrayMap<String, Integer> titleToCode = new ArrayMap<>();
    static {
        Class keyCodeClazz = KeyCodes.class;
        Field[] keyCodeFields = keyCodeClazz.getDeclaredFields();
        for(Field field : keyCodeFields) {
            // Only int fields are taken, which skips the two ArrayMap fields. Every int constant
            // here is static, and field.getInt ignores its object argument for a static field, so
            // the title passed to it has no effect.
            if(field.getType() == int.class) {
                try {
                    String title = field.getName();
                    int keyCode = field.getInt(title);
                    // Each code belongs to a single constant, so no entry overwrites another. A
                    // duplicated value would keep whichever name getDeclaredFields returned last,
                    // and that order is not specified.
                    codeToTitle.put(keyCode, title);
                    titleToCode.put(title, keyCode);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int fromString(String title) {
        // An unknown title returns 0, the same value as Key_None.
        Integer result = titleToCode.get(title);
        if(result != null) {
            return result;
        }
        return 0;
    }

    public static String getName(int keyCode) {
        // Autoboxes keyCode for the lookup; an unmapped code returns the four-letter string
        // "null", not a null reference.
        String result = codeToTitle.get(keyCode);
        if(result != null) {
            return result;
        }
        return "null";
    }
}
