/*
 * Connects the speech service's system-control requests to client implementations that the app
 * registers, and sends results and app data back to the service. The private constructor registers
 * one listener with CallbackExecutor. Its callback matches the action name to a handler, which
 * reads the JSON payload, calls the matching client interface, and wraps the client's result under
 * "tas.action.ret.value" as JSON bytes. Each setter stores a client and dispatches an "enabled"
 * action through SdkDispatcher. On a service connection event, the listener re-sends that action
 * for every client currently set and re-uploads the cached third-app list. isSpeechForground and
 * openHelpPage go the other way, calling out to the service.
 */
package com.tencent.wecarspeech.sdk;

import android.text.TextUtils;

import com.tencent.libspeechcommon.def.FocusCallbackDef;
import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理系统相关
 * 包括音量调节、屏幕调节、系统设置
 */
public class TASSystemManager {
    /**
     * Log tag shared by every LogUtils call in this class; the prefix groups these logs with the
     * rest of the SDK's speech logs.
     */
    private static final String TAG = "_TAS_SPEECH_" + TASSystemManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TASSystemManager sInstance = null;

    /**
     * Each client field stays null until its setter runs. A handler that finds its client null
     * returns null without reading the payload. The constructor's listener reads these fields on
     * every callback and reconnect.
     */
    private IVolumeClient mIVolumeClient = null;
    private IScreenClient mIScreenClient = null;
    private IWirelessClient mIWirelessClient = null;
    private ThirdAppClient mThirdAppClient = null;
    private ISystemClient mISystemClient = null;
    /**
     * Holds the last non-empty list given to uploadThirdAppList, so it can be re-sent on
     * reconnect. It starts empty, so a reconnect before any upload sends nothing, because
     * uploadThirdAppList returns early on an empty list.
     */
    private ArrayList<ThirdApp> mThirdAppList = new ArrayList<>();

    /**
     * Channel ids sent in "e_volume_channel" and passed through unchanged to IVolumeClient. A
     * payload without that key yields optInt's 0, which is CHANNEL_ALL.
     */
    public static class VolumeChannel {
        /**
         * 全系统声道
         */
        public static final int CHANNEL_ALL = 0;
        /**
         * 导航声道
         */
        public static final int CHANNEL_NAVI = 1;
        /**
         * 影音声道
         */
        public static final int CHANNEL_MEDIA = 2;
        /**
         * 蓝牙通话
         */
        public static final int CHANNEL_BT_PHONE = 3;
        /**
         * 蓝牙音乐
         */
        public static final int CHANNEL_BT_MUSIC = 4;
        /**
         * 收音机声道
         */
        public static final int CHANNEL_RADIO = 5;
        /**
         * 系统声道
         */
        public static final int CHANNEL_SYS = 6;
    }

    /**
     * Package-name and display-name pair uploaded to the service. Entries whose app name is empty
     * are dropped at upload time.
     */
    public static class ThirdApp {
        private String mPkgName = "";
        private String mAppName = "";

        /**
         * Stores both values as given. A null app name is later skipped by uploadThirdAppList,
         * since TextUtils.isEmpty treats null as empty.
         */
        public ThirdApp(String pkgName, String appName) {
            mPkgName = pkgName;
            mAppName = appName;
        }

        public String getAppName() {
            return mAppName;
        }

        public String getPkgName() {
            return mPkgName;
        }
    }

    /**
     * The first call constructs the instance and so registers the callback listener. Callbacks for
     * the system actions reach this class only after some code has called getInstance.
     */
    public static TASSystemManager getInstance() {
        if (sInstance == null) {
            synchronized (TASSystemManager.class) {
                if (sInstance == null) {
                    sInstance = new TASSystemManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The listener is keyed by the class's simple name, "TASSystemManager", under which
     * CallbackExecutor routes calls to it.
     */
    private TASSystemManager(){
        CallbackExecutor.getInstance().registerListener(TASSystemManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String callerAppName, String actionName, byte[] data, int dataLen) {
                // Payload bytes are decoded with the platform default charset here and in every
                // handler. The reply bytes are encoded the same way.
                LogUtils.t(TAG, "callback, caller:" + callerAppName +
                        " ,callback:" + actionName +
                        " ,data:" + (data == null ? "null" : new String(data)));

                // Exact string match on the action name; each branch returns the handler's bytes
                // directly.
                if (actionName.equals("tas.focus.sys.volume")) {
                    return handlerSysVolumeFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.screen")) {
                    return handlerSysScreenFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.wireless.wifi")) {
                    return handlerSysWifiFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.wireless.mobile.network")) {
                    return handlerSysMobileNetworkFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.wireless.bt")) {
                    return handlerSysBtFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.wlan.hotspot")) {
                    return handlerSysHotsPotFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.thirdapp")) {
                    return handlerSysThirdAppFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.toggle")) {
                    return handlerSysToggleFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.help")) {
                    return handlerSysHelpFocus(callerAppName, data);
                } else if (actionName.equals("tas.focus.sys.navi")) {
                    return handlerSysCurrentNavi(callerAppName, data);
                }

                // Any action not in the chain above gets a null reply.
                return null;
            }

            /**
             * SdkService连接状态变化
             */
            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
                // The connected flag is only logged. The steps below run the same way whether it
                // is true or false.
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + connected);
                // Re-dispatches the same empty-payload enable action that setVolumeClient sends,
                // but only for clients currently set. Unset clients produce no action here.
                if (mIVolumeClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.sys.volume.set.enabled", new byte[0]);
                }

                if (mIScreenClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.sys.screen.set.enabled", new byte[0]);
                }

                if (mIWirelessClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.sys.wireless.set.enabled", new byte[0]);
                }

                if (mThirdAppClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.sys.thirdapp.set.enabled", new byte[0]);
                }

                if (mISystemClient != null) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.sys.system.set.enabled", new byte[0]);
                }

                // Re-sends the cached list. This does nothing while the cache is still the initial
                // empty list.
                uploadThirdAppList(mThirdAppList);

                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + connected);
            }
        });

    }

    // 处理 Focus TASSystemManager.VOLUME 事件
    private byte[] handlerSysVolumeFocus(String callerAppName, byte[] data){
        // The client check comes before the payload check, and both cases reply null rather than a
        // JSON result.
        if (mIVolumeClient == null) {
            LogUtils.w(TAG, "handlerSystemVolumeFocus return, mIVolumeClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysVolumeFocus");

        // These starting values survive only if the JSON constructor throws. optInt returns 0, not
        // these values, for a missing key.
        int volume = -1;
        int channel = 0;
        int volumeValue = -1;
        int feedback = 0;
        try {
            // Example: {"e_volume_channel":2} parses to volume 0, channel 2 and volumeValue 0.
            // Which case, if any, then runs depends on the FocusCallbackDef constants.
            JSONObject object = new JSONObject(new String(data));
            volume = object.optInt("e_volume");
            channel = object.optInt("e_volume_channel");
            volumeValue = object.optInt("e_volume_value");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // If no case matches, feedback stays 0 and is still returned as
        // {"tas.action.ret.value":0}.
        switch (volume) {
            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_INC: {
                LogUtils.t(TAG, "==+incVolume(" + channel + ")");
                feedback = mIVolumeClient.incVolume(channel);
                LogUtils.t(TAG, "==-incVolume(" + channel + ")");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_DEC: {
                LogUtils.t(TAG, "==+decVolume(" + channel + ")");
                feedback = mIVolumeClient.decVolume(channel);
                LogUtils.t(TAG, "==-decVolume(" + channel + ")");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_MAX: {
                LogUtils.t(TAG, "==+maxVolume(" + channel + ")");
                feedback = mIVolumeClient.maxVolume(channel);
                LogUtils.t(TAG, "==-maxVolume(" + channel + ")");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_MIN: {
                LogUtils.t(TAG, "==+minVolume(" + channel + ")");
                feedback = mIVolumeClient.minVolume(channel);
                LogUtils.t(TAG, "==-minVolume(" + channel + ")");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_MUTE: {
                LogUtils.t(TAG, "==+muteVolume(true, " + channel + ")");
                feedback = mIVolumeClient.muteVolume(true, channel);
                LogUtils.t(TAG, "==-muteVolume(true, " + channel + ")");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_UNMUTE: {
                LogUtils.t(TAG, "==+muteVolume(false, " + channel + ")");
                feedback = mIVolumeClient.muteVolume(false, channel);
                LogUtils.t(TAG, "==-muteVolume(false, " + channel + ")");
                break;
            }

            // Only this case reads volumeValue. Note the argument order is value first, then
            // channel. Example: e_volume_value 8 with e_volume_channel 1 calls setVolume(8, 1),
            // which is CHANNEL_NAVI.
            case FocusCallbackDef.EXTRA_V_SYS_VOLUME_SET: {
                LogUtils.t(TAG, "==+setVolume(" + volumeValue + ")");
                feedback = mIVolumeClient.setVolume(volumeValue, channel);
                LogUtils.t(TAG, "==-setVolume(" + volumeValue + ")");
                break;
            }
        }

        // The reply shape is the same for every handler, a single key holding the client's result.
        // Here that result is an int.
        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysVolumeFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.SCREEN 事件
    private byte[] handlerSysScreenFocus(String callerAppName, byte[] data){
        // Same guards as the volume handler: a null client or null payload yields a null reply.
        if (mIScreenClient == null) {
            LogUtils.w(TAG, "handlerSysScreenFocus return, mIScreenClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysScreenFocus");

        // screenLevel stays 0 when the key is missing, and 0 is then passed to the level-based
        // calls.
        int screenEvent = -1, screenLevel = 0;
        boolean feedback = false;
        try {
            JSONObject object = new JSONObject(new String(data));
            // The action code is read from key "e_volume", the same key the volume handler uses.
            // The level comes from "e_screen_level".
            screenEvent = object.optInt("e_volume");
            screenLevel = object.optInt("e_screen_level");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // If no case matches, feedback stays false and the reply is
        // {"tas.action.ret.value":false}.
        switch (screenEvent) {
            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_INC: {
                LogUtils.t(TAG, "==+incBrightness()");
                feedback = mIScreenClient.incBrightness();
                LogUtils.t(TAG, "==-incBrightness()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_DEC: {
                LogUtils.t(TAG, "==+decBrightness()");
                feedback = mIScreenClient.decBrightness();
                LogUtils.t(TAG, "==-decBrightness()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_MAX: {
                LogUtils.t(TAG, "==+maxBrightness()");
                feedback = mIScreenClient.maxBrightness();
                LogUtils.t(TAG, "==-maxBrightness()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_MIN: {
                LogUtils.t(TAG, "==+minBrightness()");
                feedback = mIScreenClient.minBrightness();
                LogUtils.t(TAG, "==-minBrightness()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_MUTE: {
                LogUtils.t(TAG, "==+muteScreen()");
                feedback = mIScreenClient.muteScreen();
                LogUtils.t(TAG, "==-muteScreen()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_WAKE: {
                LogUtils.t(TAG, "==+wakeScreen()");
                feedback = mIScreenClient.wakeScreen();
                LogUtils.t(TAG, "==-wakeScreen()");
                break;
            }

            // Only the three LEVEL cases use screenLevel. It is passed through without any range
            // check, although the interface documents 0-100.
            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_INC_LEVEL: {
                LogUtils.t(TAG, "==+incBrightnessLevel()");
                feedback = mIScreenClient.incBrightnessLevel(screenLevel);
                LogUtils.t(TAG, "==-incBrightnessLevel()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_DEC_LEVEL: {
                LogUtils.t(TAG, "==+decBrightnessLevel()");
                feedback = mIScreenClient.decBrightnessLevel(screenLevel);
                LogUtils.t(TAG, "==-decBrightnessLevel()");
                break;
            }

            case FocusCallbackDef.EXTRA_V_SYS_SCREEN_OPTION_LEVEL: {
                LogUtils.t(TAG, "==+setBrightness()");
                feedback = mIScreenClient.setBrightness(screenLevel);
                LogUtils.t(TAG, "==-setBrightness()");
                break;
            }
        }

        JSONObject retJsonObject = new JSONObject();
        try {
            // The boolean result is written as a JSON literal, for example
            // {"tas.action.ret.value":true}.
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysScreenFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.WIFI 事件
    private byte[] handlerSysWifiFocus(String callerAppName, byte[] data){
        // Wi-Fi, mobile network, Bluetooth and hotspot all share mIWirelessClient. Clearing it
        // with setWirelessClient(null) makes all four of their handlers reply null.
        if (mIWirelessClient == null) {
            LogUtils.w(TAG, "handlerSysWifiFocus return, mIWirelessClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysWifiFocus");

        // optBoolean yields false when "e_wireless_open_close" is missing, so a payload of {}
        // calls enableWifi(false).
        boolean open_close = false;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_wireless_open_close");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "==+enableWifi(" + open_close + ")");
        // Unlike the volume and screen handlers, there is no switch here: the client is always
        // called once with the parsed flag.
        int feedback = mIWirelessClient.enableWifi(open_close);
        LogUtils.t(TAG, "==-enableWifi(" + open_close + ")");

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysWifiFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.MOBILE_NETWORK 事件
    private byte[] handlerSysMobileNetworkFocus(String callerAppName, byte[] data){
        // Same flow as the Wi-Fi handler, with the same "e_wireless_open_close" key, routed to
        // enableMobileNetwork.
        if (mIWirelessClient == null) {
            LogUtils.w(TAG, "handlerSysMobileNetworkFocus return, mIWirelessClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysMobileNetworkFocus");

        // A missing key again means false, so an empty JSON object turns mobile network off.
        boolean open_close = false;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_wireless_open_close");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "==+enableMobileNetwork(" + open_close + ")");
        int feedback = mIWirelessClient.enableMobileNetwork(open_close);
        LogUtils.t(TAG, "==-enableMobileNetwork(" + open_close + ")");

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysMobileNetworkFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.BT 事件
    private byte[] handlerSysBtFocus(String callerAppName, byte[] data){
        // Same shape as the Wi-Fi handler, routed to enableBluetooth, and its int result is
        // returned the same way.
        if (mIWirelessClient == null) {
            LogUtils.w(TAG, "handlerSysBtFocus return, mIWirelessClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysBtFocus");

        // A missing or non-boolean "e_wireless_open_close" leaves false, which calls
        // enableBluetooth(false).
        boolean open_close = false;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_wireless_open_close");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "==+enableBluetooth(" + open_close + ")");
        int feedback = mIWirelessClient.enableBluetooth(open_close);
        LogUtils.t(TAG, "==-enableBluetooth(" + open_close + ")");

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysBtFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.HOTPOT 事件
    private byte[] handlerSysHotsPotFocus(String callerAppName, byte[] data){
        // Same shape as the other wireless handlers, routed to enableHotsPot.
        if (mIWirelessClient == null) {
            LogUtils.w(TAG, "handlerSysHotsPotFocus return, mIWirelessClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysHotsPotFocus");

        // A missing key means false, so a payload of {} switches the hotspot off.
        boolean open_close = false;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_wireless_open_close");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "==+enableHotsPot(" + open_close + ")");
        int feedback = mIWirelessClient.enableHotsPot(open_close);
        LogUtils.t(TAG, "==-enableHotsPot(" + open_close + ")");

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysHotsPotFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.THIRDAPP 事件
    private byte[] handlerSysThirdAppFocus(String callerAppName, byte[] data){
        // Third-app requests need mThirdAppClient; without it the reply is null.
        if (mThirdAppClient == null) {
            LogUtils.w(TAG, "handlerSysThirdAppFocus return, mThirdAppClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysThirdAppFocus");

        boolean open_close = false;
        // optString returns "" for a missing key, so packageName stays null only when parsing
        // fails. Both cases skip the client call.
        String packageName = null;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_thirdapp_open_close");
            packageName = object.optString("e_thirdapp_pkg_name");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        String feedback = null;
        // Unlike the other handlers, an empty package name returns null at the end without calling
        // the client at all.
        if (!TextUtils.isEmpty(packageName)) {
            // true calls openApp. false, or a missing "e_thirdapp_open_close", calls closeApp.
            if (open_close) {
                LogUtils.t(TAG, "==+openApp(" + packageName + ")");
                feedback = mThirdAppClient.openApp(packageName);
                LogUtils.t(TAG, "==-openApp(" + packageName + ")");
            } else {
                LogUtils.t(TAG, "==+closeApp(" + packageName + ")");
                feedback = mThirdAppClient.closeApp(packageName);
                LogUtils.t(TAG, "==-closeApp(" + packageName + ")");
            }

            JSONObject retJsonObject = new JSONObject();
            try {
                // If the client returns null, JSONObject.put with a null value removes the key, so
                // the reply is "{}".
                retJsonObject.put("tas.action.ret.value", feedback);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }

            // This success path logs at debug level and skips the closing
            // "-handlerSysThirdAppFocus" trace used on the null path.
            LogUtils.d(TAG, "handlerSysThirdAppFocus, feedback:" + feedback);
            return retJsonObject.toString().getBytes();
        }

        LogUtils.t(TAG, "-handlerSysThirdAppFocus, feedback = null");
        return null;
    }

    // 处理 Focus TASSystemManager.TOGGLE 事件
    private byte[] handlerSysToggleFocus(String callerAppName, byte[] data){
        // Toggle, help and current-navi requests all share mISystemClient. Clearing it makes all
        // three reply null.
        if (mISystemClient == null) {
            LogUtils.w(TAG, "handlerSysToggleFocus return, mISystemClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysToggleFocus");

        boolean open_close = false;
        String toggleName = null;
        String rawText = null;
        // doaDirection defaults to 0 when "e_doadirection" is missing or parsing fails.
        int doaDirection = 0;
        try {
            JSONObject object = new JSONObject(new String(data));
            open_close = object.optBoolean("e_toggle_open_close");
            // Missing name or text keys become "", and they are passed on without an emptiness
            // check, so the client is called even with an empty toggle name.
            toggleName = object.optString("e_toggle_name");
            rawText = object.optString("e_rawtext");
            doaDirection = object.optInt("e_doadirection");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "==+toggleAction(" + open_close + ", " + toggleName + ", " + rawText + "," + doaDirection + ")");
        // The String result is returned under the usual key. A null result leaves the reply as
        // "{}".
        String feedback = mISystemClient.toggleAction(open_close, toggleName, rawText, doaDirection);
        LogUtils.t(TAG, "==-toggleAction(" + open_close + ", " + toggleName + ", " + rawText + "," + doaDirection + ")");

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.d(TAG, "handlerSysToggleFocus, feedback:" + feedback);
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.HELP 事件
    private byte[] handlerSysHelpFocus(String callerAppName, byte[] data){
        // Same client and payload guards as the toggle handler.
        if (mISystemClient == null) {
            LogUtils.w(TAG, "handlerSysHelpFocus return, mISystemClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysHelpFocus");

        String domain = null;
        String voiceCode = null;
        try {
            JSONObject object = new JSONObject(new String(data));
            // Missing keys yield "". For example, {"e_help_domain":"music"} leads to
            // openDomainHelp("music", "").
            domain = object.optString("e_help_domain");
            voiceCode = object.optString("e_help_action");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        boolean feedback = false;
        // An empty or missing domain opens global help and ignores voiceCode. Only a non-empty
        // domain passes voiceCode on.
        if (TextUtils.isEmpty(domain)) {
            LogUtils.t(TAG, "==+openGlobalHelp");
            feedback = mISystemClient.openGlobalHelp();
            LogUtils.t(TAG, "==-openGlobalHelp");
        } else {
            LogUtils.t(TAG, "==+openDomainHelp(" + domain + ")");
            feedback = mISystemClient.openDomainHelp(domain, voiceCode);
            LogUtils.t(TAG, "==-openDomainHelp(" + domain + ")");
        }

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysHelpFocus");
        return retJsonObject.toString().getBytes();
    }

    // 处理 Focus TASSystemManager.CURRENT_NAVI 事件
    private byte[] handlerSysCurrentNavi(String callerAppName, byte[] data){
        // The payload's content is never read, but it must be non-null, or the reply is null
        // before the client is asked.
        if (mISystemClient == null) {
            LogUtils.w(TAG, "handlerSysCurrentNavi return, mISystemClient == null");
            return null;
        }

        if (data == null) {
            return null;
        }

        LogUtils.t(TAG, "+handlerSysCurrentNavi");

        // The client's String is returned as is. A null value makes put remove the key, giving
        // "{}".
        String feedback = mISystemClient.getSysCurrentNavi();

        JSONObject retJsonObject = new JSONObject();
        try {
            retJsonObject.put("tas.action.ret.value", feedback);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        LogUtils.t(TAG, "-handlerSysCurrentNavi");
        return retJsonObject.toString().getBytes();
    }

    /**
     * Implemented by the app. Each method receives a channel id from VolumeChannel, and the int it
     * returns is sent back to the service unchanged under "tas.action.ret.value".
     */
    public interface IVolumeClient {
        /**
         * 增大音量
         *
         * @param channel 声道类型
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int incVolume(int channel);

        /**
         * 减小音量
         *
         * @param channel 声道类型
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int decVolume(int channel);

        /**
         * 调整音量到最大
         *
         * @param channel 声道类型
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int maxVolume(int channel);

        /**
         * 调整音量到最小
         *
         * @param channel 声道类型
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int minVolume(int channel);

        /**
         * 静音操作
         *
         * @param mute    是否静音
         * @param channel 声道类型
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int muteVolume(boolean mute, int channel);

        /**
         * 调整音量到指定级别
         *
         * @param channel 声道类型
         * @param value   音量级别
         *
         * @return 0 ventType.VOLUME 事件处理结果
         */
        int setVolume(int value, int channel);
    }

    /**
     * Implemented by the app. The boolean results go back unchanged, and the three level methods
     * receive "e_screen_level" as given.
     */
    public interface IScreenClient {
        /**
         * 增加屏幕亮度
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean incBrightness();

        /**
         * 减小屏幕亮度
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean decBrightness();

        /**
         * 调整屏幕亮度到最大
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean maxBrightness();

        /**
         * 调整屏幕亮度到最小
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean minBrightness();

        /**
         * 息屏操作
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean muteScreen();

        /**
         * 亮屏操作
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean wakeScreen();

        /**
         * 增大屏幕亮度
         *
         * @param level 百分比(0-100)
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean incBrightnessLevel(int level);

        /**
         * 减小屏幕亮度
         *
         * @param level 百分比(0-100)
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean decBrightnessLevel(int level);

        /**
         * 调整亮度到指定级别
         *
         * @param level 百分比(0-100)
         *
         * @return 0 FocusType.SCREEN 事件处理结果
         */
        boolean setBrightness(int level);
    }

    /**
     * One implementation serves four separate action names, one per method. Each int result is
     * returned unchanged.
     */
    public interface IWirelessClient {
        /**
         * 开关无线网络
         *
         * @param open_close true 为打开，false 为关闭
         *
         * @return 0 FocusType.WIFI 事件处理结果
         */
        int enableWifi(boolean open_close);

        /**
         * 开关Hotpost
         *
         * @param open_close true 为打开，false 为关闭
         *
         * @return 0 FocusType.Hotpost 事件处理结果
         */
        int enableHotsPot(boolean open_close);

        /**
         * 开关蓝牙
         *
         * @param open_close true 为打开，false 为关闭
         *
         * @return 0 FocusType.BT 事件处理结果
         */
        int enableBluetooth(boolean open_close);

        /**
         * 打开关闭移动网络
         *
         * @param open_close true 为打开，false 为关闭
         *
         * @return 0 FocusType.MOBILE_NETWORK 事件处理结果
         */
        int enableMobileNetwork(boolean open_close);
    }

    /**
     * Only called when the request carries a non-empty package name. A null return produces an
     * empty JSON object reply.
     */
    public interface ThirdAppClient {
        /**
         * 打开对应APP
         *
         * @param packageName 十接口文件中定义的名称
         *
         * @return 0 FocusType.APP 事件处理结果
         */
        String openApp(String packageName);

        /**
         * 关闭对应APP
         *
         * @param packageName 十接口文件中定义的名称
         *
         * @return 0 FocusType.APP 事件处理结果
         */
        String closeApp(String packageName);
    }

    /**
     * Serves the toggle, help and current-navi actions. Its String results go back unchanged, or
     * as "{}" when null.
     */
    public interface ISystemClient {
        /**
         * 获取当前导航状态
         *
         * @return 当前导航结果
         */
        String getSysCurrentNavi();

        /**
         * 帮助菜单
         *
         * @return 0 FocusType.HELP 事件处理结果
         */
        boolean openGlobalHelp();

        /**
         * 打开某个模块的帮助菜单
         *
         * @param domain    模块名
         * @param voiceCode 路由节点
         *
         * @return 0 FocusType.HELP 事件处理结果
         */
        boolean openDomainHelp(String domain, String voiceCode);

        /**
         * wecar-speech 切换功能
         * @param op_close true 为开, false 为关
         * @param function 功能名称
         * @param rawText 语音识别文本
         * @param doaDirection 如果有doa，则标识语音方向
         * @return 处理结果
         */
        String toggleAction(boolean op_close, String function, String rawText, int doaDirection);
    }

    // 查询语音是否在前台
    public boolean isSpeechForground() {
        // Sends an empty-payload query and reads the reply bytes that dispatchAction returns.
        LogUtils.t(TAG, "+isSpeechForground");
        byte[] data = SdkDispatcher.getInstance().dispatchAction("tas.action.sys.is.foreground", new byte[0]);
        LogUtils.t(TAG, "-isSpeechForground");

        // It stays false when the reply is not valid JSON or lacks "e_app_foreground_status".
        boolean isForeground = false;
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            // optBoolean also yields false if the key holds a non-boolean value.
            isForeground = jsonObject.optBoolean("e_app_foreground_status");
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        return isForeground;
    }

    /**
     * The dispatch result is ignored. The log lines use the label "openSRHelpPage" rather than the
     * method name.
     */
    public void openHelpPage(){
        LogUtils.t(TAG, "+openSRHelpPage");
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.open.help.page", new byte[0]);
        LogUtils.t(TAG, "-openSRHelpPage");
    }

    //---------------------------------------<本地Provider设置开始>-----------------------------------------

    // 设置 Volume
    // 设置或者更新为null表示禁用
    public void setVolumeClient(IVolumeClient iVolumeClient) {
        // The enabled action carries an empty payload and is sent for both a real client and null.
        // The service gets the same action on enable and disable.
        LogUtils.i(TAG, "setVolumeClient iVolumeClient:" + iVolumeClient);
        mIVolumeClient = iVolumeClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.volume.set.enabled", new byte[0]);
    }

    // 设置 Screen
    // 设置或者更新为null表示禁用
    public void setScreenClient(IScreenClient iScreenClient) {
        // Same pattern: store the client first, so a callback arriving after the dispatch sees it,
        // then notify with the empty-payload action.
        LogUtils.i(TAG, "setScreenClient iScreenClient:" + iScreenClient);
        mIScreenClient = iScreenClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.screen.set.enabled", new byte[0]);
    }

    // 设置 Wireless
    // 设置或者更新为null表示禁用
    public void setWirelessClient(IWirelessClient iWirelessClient) {
        // One client covers four wireless actions. Setting it notifies with a single "wireless"
        // action.
        LogUtils.i(TAG, "setWirelessClient iWirelessClient:" + iWirelessClient);
        mIWirelessClient = iWirelessClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.wireless.set.enabled", new byte[0]);
    }

    // 设置 ThirdApp
    // 设置或者更新为null表示禁用
    public void setThirdAppClient(ThirdAppClient thirdAppClient) {
        // Logs only "ok" or "null", not the client object itself.
        LogUtils.t(TAG, "+setThirdAppClient, client:" + (thirdAppClient == null ? "null" : "ok"));
        mThirdAppClient = thirdAppClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.thirdapp.set.enabled", new byte[0]);
        LogUtils.t(TAG, "-setThirdAppClient, client:" + (thirdAppClient != null ? "ok" : "null"));
    }

    // 设置 SystemClient
    // 设置或者更新为null表示禁用
    public void setSystemClient(ISystemClient systemClient){
        // Store, then dispatch, as in the other setters. This client also backs the help and
        // current-navi handlers.
        LogUtils.t(TAG, "+setSystemClient, client:" + (systemClient == null ? "null" : "ok"));
        mISystemClient = systemClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.system.set.enabled", new byte[0]);
        LogUtils.t(TAG, "-setSystemClient, client:" + (systemClient != null ? "ok" : "null"));
    }


    // 上传 ThirdApp 列表
    public void uploadThirdAppList(ArrayList<ThirdApp> appList) {
        // A null or empty list is ignored and does not clear the cache, so the previously uploaded
        // list is still re-sent on the next reconnect.
        if (appList == null || appList.isEmpty()) {
            LogUtils.w(TAG, "uploadThirdAppList return, appList == null");
            return;
        }

        // The caller's list object itself is kept, not a copy. Later changes the caller makes to
        // it show up in the reconnect upload.
        mThirdAppList = appList;

        LogUtils.t(TAG, "+uploadThirdAppList");
        JSONArray arr = new JSONArray();
        try {
            for (ThirdApp app : appList) {
                // Only the app name is checked; an empty package name is still sent. Example:
                // ("a.b","Music") and ("c.d","") upload as
                // [{"e_app_name":"Music","e_app_pkg_name":"a.b"}].
                if (TextUtils.isEmpty(app.getAppName())) {
                    continue;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("e_app_name", app.getAppName());
                jsonObject.put("e_app_pkg_name", app.getPkgName());
                arr.put(jsonObject);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Sent even when every entry was skipped, in which case the payload is "[]".
        SdkDispatcher.getInstance().dispatchAction("tas.action.sys.thirdapp.upload", arr.toString().getBytes());
        LogUtils.t(TAG, "-uploadThirdAppList");
    }

    //---------------------------------------<本地Provider设置结束>-----------------------------------------
}
