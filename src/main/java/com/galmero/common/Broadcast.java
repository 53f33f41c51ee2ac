/*
 * Defines the int codes used as broadcast message identifiers, grouped by subsystem with a base
 * value per group, and keeps a reverse table from each code to its constant name. The static
 * initializer walks this class's declared fields by reflection, keeps only those of type int, and
 * stores each value against its field name in nameValues. getName then reads that table, so any
 * int constant added here is named automatically with no extra registration. The table is filled
 * once, at class initialization, so only int fields declared in this class are ever found.
 */
package com.galmero.common;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class Broadcast {
    /**
     * Maps each int code to the name of the field that holds it. Only the static initializer below
     * fills it, and getName reads it.
     */
    public static final SparseArray<String> nameValues;

    /* Init */
    public static final int Init_Base = 1;
    public static final int Init_AllCompleted = 2;
    /**
     * MCU_ACC_StateChanged, Work_ACC_StateChanged and Internal_Work_ACC_StateChanged (21) are
     * three distinct codes, so a handler matching one does not receive the others.
     */
    public static final int MCU_ACC_StateChanged = 3;
    public static final int Work_ACC_StateChanged = 4;
    public static final int SystemWillShutdown = 5;
    public static final int Shutdown = 6;
    public static final int Reboot = 7;
    public static final int StopDroidService = 8;

    /* PM */
    public static final int EnterStandby = 9;
    /**
     * Power management and camera codes continue the low range after the Init group. The numbers
     * skip 22, 30, 40 and 45 to 50, so a code in those gaps has no name and getName returns null
     * for it.
     */
    public static final int ExitStandby = 10;
    public static final int ToggleBackLight = 11;
    public static final int ToggleMute = 12;
    public static final int CameraVisible = 13;
    public static final int CameraInvisible = 14;
    public static final int FrontCameraClose = 15;
    public static final int RearCameraClose = 16;
    public static final int FrontCameraClosed = 17;
    public static final int RearCameraClosed = 18;
    public static final int FrontCameraOpened = 19;
    public static final int RearCameraOpened = 20;
    public static final int Internal_Work_ACC_StateChanged = 21;
    public static final int DoWorkFirstWorkAcc = 23;
    public static final int QueryCameraSignal = 24;
    public static final int CameraSignalStateChanged = 25;
    public static final int CameraReady = 26;
    public static final int CameraPowerKeep = 27;
    public static final int Dump = 28;
    public static final int CommunicationAvailable = 29;
    public static final int CANSendEnabled = 31;
    public static final int CANSendDisabled = 32;
    public static final int CANSendWillDisabled = 33;
    public static final int ForceTurnOnDisplay = 34;
    public static final int BootCompleted = 35;
    public static final int NavBarVisible = 36;
    public static final int NavBarInvisible = 37;
    public static final int SystemSuspendRequire = 38;
    public static final int CameraFormatChanged = 39;
    public static final int SavePreferences = 41;
    public static final int SysBootCompleted = 42;
    public static final int WakeupFromSuspend = 43;
    public static final int WillGotoSleep = 44;
    public static final int LocaleChanged = 51;
    // @formatter:off
    /* XPOSED */
    public static final int MediaXposedEvent		    = 150; // xposed
    // @formatter:on

    // 应用消息
    public static final int AppMessageBase = 10000;
    /* Script */
    public static final int ScriptBase = 1000;
    /**
     * Script codes sit just above ScriptBase (1000) and well below CANBoxBase (1100). That gap
     * between group bases is what keeps values distinct when a group grows.
     */
    public static final int ScriptWillUnload = 1001;
    public static final int ScriptLoaded = 1002;
    public static final int ScriptDownloaded = 1003;
    public static final int ScriptDownloadFailed = 1004;
    public static final int ScriptCopyFailed = 1005;
    /* CANBox */
    public static final int CANBoxBase = 1100;
    public static final int CANBoxConnected = 1101;
    public static final int CANBoxDisconnected = 1102;
    public static final int CANBoxConnectHeartbeat = 1103;
    public static final int CANBoxQuerySWVersion = 1104;
    public static final int CANBoxForwardEnabled = 1105;
    public static final int CANBoxForwardDisabled = 1106;
    /* Car Camera */
    public static final int CarCameraBase = 750;
    public static final int CarCameraHeartbeat = 751;
    public static final int CarCameraClose = 752;
    public static final int CarCameraClosed = 753;
    public static final int CarCameraClick = 754;
    /* Service UI */
    public static final int ServiceUIBase = 900;
    public static final int DisableDoorUI = 901;
    public static final int DisableACUI = 902;
    public static final int DisableVolumeUI = 903;
    public static final int ACControl = 904;
    public static final int SwipeBarCommand = 905;
    /* Phone */
    public static final int PhoneBase = 700;
    public static final int CallStateChanged = 701;
    public static final int NewCallFromVoice = 702;
    /* VEHICLE */
    public static final int VehicleState = 500;
    public static final int VehicleStateReverse = 501;
    public static final int DoorStateChanged = 502;
    public static final int ACStateChanged = 503;
    public static final int FordCANACC = 504;
    public static final int ACDriverTempChanged = 505;
    public static final int ACPassengerTempChanged = 506;
    public static final int ACFanChanged = 507;
    /* DEBUG */
    public static final int DebugItemClick = 802;
    /**
     * Debug codes 802 to 804 share the 800 block with the TEST codes 800 and 801, so a new id
     * there must avoid all five values.
     */
    public static final int AddDebugItem = 803;
    public static final int GetDebugItem = 804;
    /* TEST */
    public static final int Test = 800;
    /**
     * This constant named String only affects expressions. In type positions, such as the local
     * declaration and the SparseArray type argument in the static block, String still means
     * java.lang.String.
     */
    public static final int String = 801;
    /* AUDIO */
    public static final int AudioBase = 600;
    public static final int AudioGetManagerSettings = 601;
    public static final int AudioSetManagerSettings = 602;
    /* Music */
    public static final int MUSIC_STATE_CHANGE = 10086;
    public static final int RESET_CLIENT = 10087;
    public static final int STOP_BT_MUSIC = 10088;
    public static final int ChangeMusicMode = 10089;
    public static final int KillThirdMusic = 10090;
    public static final int PlayingBuleToothMusic = 10091;
    public static final int VoiceCommand = 10092;
    /* MediaBase */
    public static final int MediaBase = 100;
    /**
     * Media codes occupy 101 to 123 above MediaBase (100). Values 103 and 119 are unused, so
     * looking either up returns null.
     */
    public static final int MediaVideoSourceChanged = 101;
    public static final int MediaAudioSourceChanged = 102;
    public static final int MediaNaviSoundBegin = 104;
    public static final int MediaNaviSoundEnd = 105;
    public static final int MediaVolumeChangedFromUser = 106;
    public static final int MediaAudioFocusChange = 107;
    public static final int MediaSystemSoundInd = 108;
    public static final int MediaAudioTrackInd = 109;
    public static final int MediaRadioShutdown = 110;
    public static final int MediaMuteChanged = 111;
    public static final int MediaUserChangeVolume = 112;
    public static final int MediaVolumeChanged = 113;
    public static final int MediaMediaSourceChangedByVR = 114;
    public static final int MediaVolumeUp = 115;
    public static final int MediaVolumeDown = 116;
    public static final int MediaVolumeMute = 117;
    public static final int MediaVolumeUnMute = 118;
    public static final int MediaSetSourceVolume = 120;
    public static final int MediaGetSourceVolume = 121;
    public static final int MediaCameraSourceWillChange = 122;
    public static final int MediaMuteUtilSomeoneActive = 123;

    /* Misc */
    public static final int Misc = 400;
    // @formatter:off
    public static final int KeyTouchKey 			= 401;
    /**
     * Misc codes run from 401 to 420 after Misc (400). KeyEvent at 430 also falls in this hundred,
     * just past the last Misc id.
     */
    public static final int SetBootLogo 			= 402;
    public static final int GetT132Params 			= 403;
    public static final int SetT132Params 			= 404;
    public static final int FMTransmitterStateChanged = 405;
    public static final int TouchCalibrateStart 	= 406;
    public static final int TouchCalibrateEnd 		= 407;
    public static final int TouchCalibrateConfig 	= 408;
    public static final int GPIOEvent 				= 409;
    public static final int AddForegroundPackage 	= 410;
    public static final int RemoveForegroundPackage = 411;
    public static final int RawKeyEvent 			= 412;
    public static final int MonitorTouchEvent 		= 413;
    public static final int ExitMonitorTouchEvent 	= 414;
    public static final int TouchEvent 				= 415;
    public static final int McuPortsGot 			= 416;
    public static final int ReglinkServerAvailable 	= 417;
    public static final int MqttConnected 			= 418;
    public static final int MqttDisconnected 		= 419;
    public static final int SdCardAvailable 		= 420;
    /* Setting */
    public static final int SettingsBase 			= 200;
    /**
     * Settings codes use 200 to 209 and then jump to 220 and 221, leaving 210 to 219 free.
     */
    public static final int SettingsChanged 		= 201;
    public static final int SharedVarChanged 		= 202;
    public static final int SettingsResetDefault 	= 203;
    public static final int KeySettingsChanged 		= 204;
    public static final int ModelChanged 			= 205;
    public static final int ExportPreferences 		= 206;
    public static final int ImportPreferences 		= 207;
    public static final int DidImportPreferences 	= 208;
    public static final int WillExportPreferences 	= 209;
    public static final int PreferencesReady 		= 220;
    public static final int FocusWindowChanged 		= 221;
    /* MediaHub */
    public static final int MediaHubBase 			= 300;
    public static final int MediaHubPlayStateChanged = 301;
    public static final int MediaHubActivatedChanged = 302;
    public static final int MediaHubMediaInfo 		= 303;
    public static final int MediaHubReActiveAudioSource = 304;
    public static final int MediaHubNext 			= 305;
    public static final int MediaHubPrev 			= 306;
    public static final int MediaHubPause 			= 307;
    public static final int MediaHubResume 			= 308;
    public static final int MediaHubClientWillUnregister = 309;
    public static final int MediaHubSYNCActive 		= 310;
    public static final int MediaAllMixSourceRemoved = 311;
    public static final int MediaHubSomeoneCallActive = 312;
    /* Call */
    public static final int Call 					= Integer.MAX_VALUE;
    /* KeyEvent */
    public static final int KeyEvent 				= 430;
    // @formatter:on

    static {
        // getDeclaredFields returns every field, nameValues included. The int type check below is
        // what keeps the SparseArray field itself out of the table.
        nameValues = new SparseArray<String>();
        Field[] fields = Broadcast.class.getDeclaredFields();
        for (Field field : fields) {
            // Only primitive int fields become entries. If two constants shared a value, the later
            // put would overwrite the earlier name, and getDeclaredFields guarantees no order, so
            // which name won would be unspecified; values must stay unique.
            if (field.getType() != int.class) {
                continue;
            }
            try {
                String name = field.getName();
                // For a static field, Field.getInt ignores its object argument, so passing the
                // name string still reads the constant's value. For example, key 1101 is stored
                // with the text "CANBoxConnected".
                nameValues.put(field.getInt(name), name);
            } catch (IllegalAccessException e) {
                // An access failure only prints the stack trace and leaves that one field unnamed;
                // the loop continues with the remaining fields.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the field name for a code, or null when no int constant of this class has that
     * value. For example, getName(9) gives "EnterStandby" and getName(22) gives null.
     */
    public static String getName(int index) {
        return nameValues.get(index);
    }
}
