/*
 * Bridges speech SDK radio commands to an app-supplied radio client. Building the singleton
 * registers a listener with CallbackExecutor. Incoming actions prefixed "tas.focus.radio" have
 * their JSON payload parsed for a channel name and code, are routed to the matching IRadioClient
 * method, and are answered with a JSON object carrying that method's boolean result. Going the
 * other way, setRadioClient and notifyPlayStatus send actions out through SdkDispatcher. The
 * client field is shared between setRadioClient and the callback, so callbacks arriving before a
 * client is set get a null reply.
 */
package com.tencent.wecarspeech.sdk;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TASRadioManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile TASRadioManager sInstance = null;
    private static final String TAG = "_TAS_SPEECH_" + TASRadioManager.class.getSimpleName();
    /**
     * Stays null until setRadioClient is called; the callback checks it before every dispatch.
     */
    private IRadioClient mIRadioClient = null;

    private TASRadioManager() {
        // Registration happens once, since the constructor runs only inside getInstance's locked
        // null check; the listener is keyed by this class's simple name.
        CallbackExecutor.getInstance().registerListener(TASRadioManager.class.getSimpleName(),
                new CallbackExecutor.ICallbackListener() {
                    @Override
                    public byte[] callback(String caller, String callbackAction, byte[] data, int timeoutInMs) {
                        // Decodes the payload with the platform default charset just to log it.
                        LogUtils.t(TAG, "+callback, caller:" + caller + " ,caller back:" + callbackAction + " ,data:" + ((null == data) ? "null" : (new String(data))));

                        // Only this action family is handled; anything else falls through to the
                        // null return at the end.
                        if (callbackAction.startsWith("tas.focus.radio")) {
                            // The do/while(false) exists so a break can skip to the shared null
                            // return when no client is set.
                            do {
                                if (null == mIRadioClient) {
                                    LogUtils.w(TAG, "handlerRadioFocus return, mIRadioClient == null");
                                    break;
                                }

                                // Both stay null if the payload is empty or is not valid JSON,
                                // which is what the null checks below test for.
                                String radioChannelName = null;
                                String radioChannelCode = null;

                                if ((null != data) && (data.length > 0)) {
                                    try {
                                        JSONObject jsonParameters = new JSONObject(new String(data));

                                        // optString yields an empty string rather than null for a
                                        // missing key, so after a successful parse these values
                                        // are never null.
                                        radioChannelName = jsonParameters.optString("e_radio_name");
                                        radioChannelCode = jsonParameters.optString("e_radio_code");
                                    } catch (JSONException e) {
                                        LogUtils.e(TAG, e.toString());
                                    }
                                }

                                // A missing parameter still answers with a false result below
                                boolean commandResult = false;
                                // Example: action "tas.focus.radio.play.fm" with payload
                                // {"e_radio_code":"C"} calls playFMChannel("C"), and a true return
                                // becomes the reply {"tas.action.ret.value":true}.
                                if (callbackAction.equals("tas.focus.radio.play.fm")) {
                                    if (null == radioChannelCode) {
                                        LogUtils.w(TAG, "handlerRadioFocus return, radioCode == null");
                                    } else {
                                        LogUtils.t(TAG, "==+playFMChannel(radioCode:" + radioChannelCode + ")");
                                        commandResult = mIRadioClient.playFMChannel(radioChannelCode);
                                        LogUtils.t(TAG, "==-playFMChannel(radioCode:" + radioChannelCode + ")");
                                    }
                                } else if (callbackAction.equals("tas.focus.radio.play.am")) {
                                    if (null == radioChannelCode) {
                                        LogUtils.w(TAG, "handlerRadioFocus return, radioCode == null");
                                    } else {
                                        LogUtils.t(TAG, "==+playAMChannel(radioCode:" + radioChannelCode + ")");
                                        commandResult = mIRadioClient.playAMChannel(radioChannelCode);
                                        LogUtils.t(TAG, "==-playAMChannel(radioCode:" + radioChannelCode + ")");
                                    }
                                }  else if (callbackAction.equals("tas.focus.radio.play.channel")) {
                                    // Unlike the FM and AM cases, either value alone is enough
                                    // here; the client gets both and must cope with one being
                                    // null.
                                    if ((null == radioChannelName) && (null == radioChannelCode)) {
                                        LogUtils.w(TAG, "handlerRadioFocus return, radioChannel == null and radioCode == null");
                                    } else {
                                        LogUtils.t(TAG, "==+playChannel(radioChannel:" + radioChannelName + ", radioCode:" + radioChannelCode + " )");
                                        commandResult = mIRadioClient.playChannel(radioChannelName, radioChannelCode);
                                        LogUtils.t(TAG, "==-playChannel(radioChannel:" + radioChannelName + ", radioCode:" + radioChannelCode + " )");
                                    }
                                } else if (callbackAction.equals("tas.focus.radio.open")) {
                                    LogUtils.t(TAG, "==+openApp()");
                                    // The name is passed as parsed, so it may be null or empty
                                    // when the payload did not supply one.
                                    commandResult = mIRadioClient.openApp(radioChannelName);
                                    LogUtils.t(TAG, "==-openApp()");
                                } else if (callbackAction.equals("tas.focus.radio.close")) {
                                    LogUtils.t(TAG, "==+openApp()");
                                    commandResult = mIRadioClient.closeApp(radioChannelName);
                                    LogUtils.t(TAG, "==-openApp()");
                                } else if (callbackAction.equals("tas.focus.radio.play")) {
                                    LogUtils.t(TAG, "==+playRadio()");
                                    commandResult = mIRadioClient.playRadio();
                                    LogUtils.t(TAG, "==-playRadio()");
                                } else if (callbackAction.equals("tas.focus.radio.pause")) {
                                    LogUtils.t(TAG, "==+pauseRadio()");
                                    commandResult = mIRadioClient.pauseRadio();
                                    LogUtils.t(TAG, "==-pauseRadio()");
                                } else if (callbackAction.equals("tas.focus.radio.play.prev")) {
                                    LogUtils.t(TAG, "==+playPrevChannel()");
                                    commandResult = mIRadioClient.playPrevChannel();
                                    LogUtils.t(TAG, "==-playPrevChannel()");
                                } else if (callbackAction.equals("tas.focus.radio.play.next")) {
                                    LogUtils.t(TAG, "==+playNextChannel()");
                                    commandResult = mIRadioClient.playNextChannel();
                                    LogUtils.t(TAG, "==-playNextChannel()");
                                } else if (callbackAction.equals("tas.focus.radio.start.scan")) {
                                    LogUtils.t(TAG, "==+startAutoScan()");
                                    commandResult = mIRadioClient.startAutoScan();
                                    LogUtils.t(TAG, "==-startAutoScan()");
                                }

                                // Every matched or unmatched action in the family reaches this
                                // point, so an unknown "tas.focus.radio.*" action still gets a
                                // reply with false.
                                JSONObject jsonParameters = new JSONObject();
                                try {
                                    jsonParameters.put("tas.action.ret.value", commandResult);
                                } catch (JSONException e) {
                                    LogUtils.e(TAG, e.toString());
                                }

                                LogUtils.t(TAG, "-callback, caller:" + caller + " ,caller back:" + callbackAction + " ,data:" + ((null == data) ? "null" : (new String(data))));
                                // The reply bytes are the JSON text encoded with the platform
                                // default charset.
                                return jsonParameters.toString().getBytes();
                            } while (false);
                        }
                        LogUtils.t(TAG, "-callback, caller:" + caller + " ,caller back:" + callbackAction + " ,data:" + ((null == data) ? "null" : (new String(data))));
                        // A null reply means either the action was not a radio action or no client
                        // was registered.
                        return null;
                    }

                    @Override
                    public void onSdkServiceConnectEvent(boolean connected) {
                        LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + connected);
                        // Re-announces the radio capability after a service connect event, but
                        // only once a client exists; the connected flag itself is only logged.
                        if (null != mIRadioClient) {
                            SdkDispatcher.getInstance().dispatchAction("tas.action.radio.set.enabled", new byte[0]);
                        }
                        LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + connected);
                    }
        });
    }

    /**
     * Reports playback state to the speech service as {"e_radio_play_status":true|false}; it does
     * not require a radio client to be set.
     */
    public void notifyPlayStatus(boolean isPlaying)
    {
        LogUtils.t(TAG, "+notifyPlayStatus, isPlaying:" + isPlaying);
        JSONObject jsonParameters = new JSONObject();
        try {
            jsonParameters.put("e_radio_play_status", isPlaying);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Sent even if the put above threw, in which case the payload is "{}".
        SdkDispatcher.getInstance().dispatchAction("tas.action.radio.play.status", jsonParameters.toString().getBytes());

        LogUtils.t(TAG, "-notifyPlayStatus, isPlaying:" + isPlaying);
    }

    /**
     * Replaces any earlier client and always announces the radio as enabled with an empty payload,
     * including when the argument is null.
     */
    public void setRadioClient(IRadioClient radioClient)
    {
        LogUtils.t(TAG, "+setRadioClient" + ((null == radioClient) ? "" : ":null"));
        mIRadioClient = radioClient;
        SdkDispatcher.getInstance().dispatchAction("tas.action.radio.set.enabled", new byte[0]);
        LogUtils.t(TAG, "-setRadioClient" + ((null != radioClient) ? ":null" : ""));
    }

    public static TASRadioManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from both constructing it.
        if (null == sInstance) {
            synchronized (TASRadioManager.class) {
                if (null == sInstance) {
                    sInstance = new TASRadioManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Each method returns whether the command succeeded, and that value is sent back as the
     * action's reply.
     */
    public interface IRadioClient {
        /**
         * Receives the "e_radio_code" value from the payload, which is never null by the time it
         * gets here.
         */
        boolean playFMChannel(String radioCode);
        boolean playAMChannel(String radioCode);
        boolean playChannel(String radioName, String radioCode);
        boolean openApp(String radioName);
        boolean closeApp(String radioName);
        /**
         * Still dispatched by the callback for "tas.focus.radio.play", like the other deprecated
         * commands below.
         */
        @Deprecated
        boolean playRadio();
        @Deprecated
        boolean pauseRadio();
        @Deprecated
        boolean playPrevChannel();
        @Deprecated
        boolean playNextChannel();
        /**
         * Triggered by "tas.focus.radio.start.scan" and takes no payload values.
         */
        boolean startAutoScan();
    }
}
