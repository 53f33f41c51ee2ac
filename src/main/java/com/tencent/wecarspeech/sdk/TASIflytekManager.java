/*
 * Relays iFlytek recording-mode and microphone-gain requests from the speech service to an
 * app-supplied IIflytekModeClient. Creating the singleton registers a CallbackExecutor listener
 * that answers only "tas.focus.iflytek.event". For that action, handlerIflytekModeEventFocus
 * parses the JSON payload, calls the matching client method, and returns a getter's result as JSON
 * bytes. setIIflytekModeClient stores the client and sends "tas.action.iflytek.set.enabled"
 * through SdkDispatcher, and the listener sends it again on each service connection event while a
 * client is set.
 */
package com.tencent.wecarspeech.sdk;

import com.tencent.libspeechcommon.def.FocusCallbackDef;
import com.tencent.wecarspeech.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TASIflytekManager{
    private static final String TAG = "_TAS_SPEECH_" + TASIflytekManager.class.getSimpleName();

    private static volatile TASIflytekManager sInstance;
    /**
     * Written by setIIflytekModeClient and read by the callback; while it is null each request
     * returns null before the payload is parsed.
     */
    private IIflytekModeClient mIIflytekModeClient;

    private TASIflytekManager() {
        CallbackExecutor.getInstance().registerListener(TASIflytekManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String callerPkg, String action, byte[] data, int timeout) {
                // Any other action gets null from this listener.
                if(action.equals("tas.focus.iflytek.event")) {
                    return handlerIflytekModeEventFocus(callerPkg, data);
                }
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:"+connected);
                // Sent again whatever the connected flag says, since the flag is only logged.
                if(null != mIIflytekModeClient) {
                    SdkDispatcher.getInstance().dispatchAction("tas.action.iflytek.set.enabled", new byte[0]);
                }
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:"+connected);
            }
        });
    }

    public static TASIflytekManager getInstance(){
        // Double-checked locking on the volatile field, so only one instance is built and the
        // listener is registered once.
        if(null == sInstance) {
            synchronized (TASIflytekManager.class) {
                if(null == sInstance) {
                    sInstance = new TASIflytekManager();
                }
            }
        }
        return sInstance;
    }

    private byte[] handlerIflytekModeEventFocus(String callerPkg, byte[] data) {
        /*
         * 从data中获取需要处理的相关功能
         */
        LogUtils.t(TAG, "+handlerIflytekModeEventFocus(Caller:" + callerPkg + " ,data:" + (data == null ? "null" : new String(data)));
        if (data == null)
            return null;
        if (mIIflytekModeClient == null) {
            LogUtils.t(TAG, "-callback mIIflytekModeClient == null");
            return null;
        }
        // Each field starts at -1, meaning absent; a JSON parse failure leaves them all at -1 with
        // only a log entry.
        int audioEvent = -1;
        int mode_value = -1;
        int gain_value = -1;
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            audioEvent = jsonObject.optInt("e_iflytek_event", -1);
            mode_value = jsonObject.optInt("e_iflytek_mode_value", -1);
            gain_value = jsonObject.optInt("e_iflytek_gain_value", -1);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        int result = -1;
        if (audioEvent == -1)
            LogUtils.w(TAG, "handlerIflytekModeEventFocus return, audioEvent == -1");
        LogUtils.w(TAG, "handlerIflytekModeEventFocus, audioEvent == " + audioEvent);
        switch (audioEvent) {
            case FocusCallbackDef.EXTRA_V_IFLYTEK_EVENT_GET_MODE:
                LogUtils.t(TAG, "==+getIFlyTekRecordMode");
                result = mIIflytekModeClient.getIFlyTekRecordMode( );
                LogUtils.t(TAG, "==-getIFlyTekRecordMode, mode_ret:" + result);
                break;

            // switchIFlyTekRecordMode and setIFlyTekMicGain return void, so the set-mode and
            // set-gain cases leave result at -1 and the caller always receives null for them.
            case FocusCallbackDef.EXTRA_V_IFLYTEK_EVENT_SET_MODE:
                LogUtils.t(TAG, "==+switchIFlyTekRecordMode, mode=" + mode_value);
                // A mode of -1 is treated as missing and nothing is switched.
                if(mode_value != -1)
                    mIIflytekModeClient.switchIFlyTekRecordMode( mode_value );
                LogUtils.t(TAG, "==-switchIFlyTekRecordMode");
                break;

            case FocusCallbackDef.EXTRA_V_IFLYTEK_EVENT_GET_GAIN:
                LogUtils.t(TAG, "==+getIFlyTekMicGain");
                result = mIIflytekModeClient.getIFlyTekMicGain();
                LogUtils.t(TAG, "==-getIFlyTekMicGain, gain_ret:"+result);
                break;

            case FocusCallbackDef.EXTRA_V_IFLYTEK_EVENT_SET_GAIN:
                LogUtils.t(TAG, "==+setIFlyTekMicGain, gain="+gain_value);
                // A gain of -1 is treated as missing and left unapplied.
                if(gain_value != -1)
                    mIIflytekModeClient.setIFlyTekMicGain(gain_value);
                LogUtils.t(TAG, "==-setIFlyTekMicGain");
                break;

            default:
                break;
        }
        // Only the two getters can reach here: getIFlyTekMicGain returning 8 gives the bytes of
        // {"tas.action.ret.value":8}, while a getter returning -1 is indistinguishable from no
        // result.
        if (result != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tas.action.ret.value", result);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
            LogUtils.t(TAG, "-handlerAutioEventFocus(Caller:" + callerPkg + " ,resut:" + result);
            return jsonObject.toString().getBytes();
        }
        LogUtils.t(TAG, "-handlerAutioEventFocus(Caller:" + callerPkg + " ,data:" + new String(data));
        return null;
    }

    public void setIIflytekModeClient(IIflytekModeClient client){
        LogUtils.t(TAG, "+setIIflytekModeClient, videoClient:"+(client==null?"null":"ok"));
        mIIflytekModeClient = client;
        // Sent even for a null client, which clears the stored one.
        SdkDispatcher.getInstance().dispatchAction("tas.action.iflytek.set.enabled", new byte[0]);
    }

    public interface IIflytekModeClient{
        void switchIFlyTekRecordMode(int mode);
        int getIFlyTekRecordMode();
        int getIFlyTekMicGain();
        void setIFlyTekMicGain(int mic_gain);
    }

    public static class IflytekModeConstant{
        public static final int FUNC_MODE_NOISECLEAN = 1;
        public static final int FUNC_MODE_WAKEUP = 3;
    }
}
