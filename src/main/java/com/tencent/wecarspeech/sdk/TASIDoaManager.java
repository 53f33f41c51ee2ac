/*
 * Bridges direction-of-arrival requests from the speech service to an app-supplied IDoaClient. The
 * singleton's constructor registers a listener with CallbackExecutor, so requests are routed here
 * only after getInstance has been called once. An incoming "e_doa_action" payload is parsed as
 * JSON in handlerDoaModeEventFocus, sent to the matching client method, and any result comes back
 * as JSON bytes. setIIDoaClient stores the client and sends "doa_enable" through SdkDispatcher,
 * and the listener sends it again on each service connection event while a client is set, so the
 * service hears of a client registered before it connected.
 */
package com.tencent.wecarspeech.sdk;

import com.tencent.libspeechcommon.def.FocusCallbackDef;
import com.tencent.wecarspeech.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TASIDoaManager {
    private static final String TAG = "_TAS_SPEECH_" + TASIDoaManager.class.getSimpleName();

    private static volatile TASIDoaManager sInstance;
    /**
     * Written by setIIDoaClient and read by the listener's callbacks; while it is null every DoA
     * request is answered with null before any parsing.
     */
    private IDoaClient mIDoaClient;

    private TASIDoaManager() {
        CallbackExecutor.getInstance().registerListener(TASIDoaManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String callerPkg, String action, byte[] data, int timeout) {
                // Any other action gets null from this listener.
                if(action.equals("e_doa_action")) {
                    return handlerDoaModeEventFocus(callerPkg, data);
                }
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:"+connected);
                // Runs on both connect and disconnect events; the flag is only logged, so a set
                // client causes the re-announce either way.
                if(null != mIDoaClient) {
                    SdkDispatcher.getInstance().dispatchAction("doa_enable", new byte[0]);
                }
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:"+connected);
            }
        });
    }

    public static TASIDoaManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // constructing one and registering the listener twice.
        if(null == sInstance) {
            synchronized (TASIDoaManager.class) {
                if(null == sInstance) {
                    sInstance = new TASIDoaManager();
                }
            }
        }
        return sInstance;
    }

    private byte[] handlerDoaModeEventFocus(String callerPkg, byte[] data) {
        /*
         * 从data中获取需要处理的相关功能
         */
        LogUtils.t(TAG, "+handlerDoaModeEventFocus(Caller:" + callerPkg + " ,data:" + (data == null ? "null" : new String(data)));
        if (data == null)
            return null;
        if (mIDoaClient == null) {
            LogUtils.t(TAG, "-callback mIDoaClient == null");
            return null;
        }
        // Every field starts at -1, which the guards below treat as absent; a payload that fails
        // to parse leaves all four at -1 with only a log entry.
        int audioEvent = -1;
        int mode_value = -1;
        int addr = -1;
        int value = -1;
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            audioEvent = jsonObject.optInt("e_doa_event", -1);
            mode_value = jsonObject.optInt("e_doa_mode", -1);
            addr = jsonObject.optInt("e_doa_addr", -1);
            value = jsonObject.optInt("e_doa_value", -1);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // -1 also means "no answer": if the client itself returns -1, the caller gets null just as
        // when nothing ran.
        int result = -1;
        if (audioEvent == -1)
            LogUtils.w(TAG, "handlerDoaModeEventFocus return, audioEvent == -1");
        LogUtils.w(TAG, "handlerDoaModeEventFocus, audioEvent == " + audioEvent);
        switch (audioEvent) {
            case FocusCallbackDef.EXTRA_V_DOA_EVENT_GET_MODE:
                LogUtils.t(TAG, "==+getMode");
                result = mIDoaClient.getMode();
                LogUtils.t(TAG, "==-getMode");
                break;

            // The value returned by setModeValue is not stored, so this case leaves result at -1
            // and the request is answered with null.
            case FocusCallbackDef.EXTRA_V_DOA_EVENT_SET_MODE:
                LogUtils.t(TAG, "==+setModeValue, mode=" + mode_value);
                if (mode_value != -1)
                    mIDoaClient.setModeValue(mode_value);
                LogUtils.t(TAG, "==-setModeValue");
                break;

            case FocusCallbackDef.EXTRA_V_DOA_EVENT_GET_REG:
                LogUtils.t(TAG, "==+getRegValue, addr=" + addr);
                if (addr != -1)
                    result = mIDoaClient.getRegValue(addr);
                LogUtils.t(TAG, "==-getRegValue, mode_ret:" + result);
                break;

            case FocusCallbackDef.EXTRA_V_DOA_EVENT_SET_REG:
                LogUtils.t(TAG, "==+setRegValue, addr=" + addr + ", value=" + value);
                // Both address and value must be present, so a value of -1 can never be written
                // through this path.
                if (addr != -1 && value != -1)
                    result = mIDoaClient.setRegValue(addr, value);
                LogUtils.t(TAG, "==-setRegValue, ret:" + result);
                break;

            case FocusCallbackDef.EXTRA_V_DOA_EVENT_GET_MEM:
                LogUtils.t(TAG, "==+getMemoryValue ,addr=" + addr);
                if (addr != -1)
                    result = mIDoaClient.getMemoryValue(addr);
                LogUtils.t(TAG, "==-getMemoryValue, ret:" + result);
                break;

            case FocusCallbackDef.EXTRA_V_DOA_EVENT_SET_MEM:
                LogUtils.t(TAG, "==+setMemoryValue, addr=" + addr + ", value=" + value);
                if (addr != -1 && value != -1)
                    result = mIDoaClient.setMemoryValue(addr, value);
                LogUtils.t(TAG, "==-setMemoryValue, ret:" + result);
                break;

            default:
                break;
        }
        // Example: {"e_doa_event": EXTRA_V_DOA_EVENT_GET_REG, "e_doa_addr": 16}, with getRegValue
        // returning 5, yields the bytes of {"tas.action.ret.value":5}.
        if (result != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tas.action.ret.value", result);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
            LogUtils.t(TAG, "-handlerDoaModeEventFocus(Caller:" + callerPkg + " ,resut:" + result);
            return jsonObject.toString().getBytes();
        }
        LogUtils.t(TAG, "-handlerDoaModeEventFocus(Caller:" + callerPkg + " ,data:" + (data == null ? "null" : new String(data)));
        return null;
    }

    /**
     * Sends doa_enable even when client is null, so passing null clears the client but still sends
     * the same notification.
     */
    public void setIIDoaClient(IDoaClient client) {
        LogUtils.t(TAG, "+setIDoaClient, iDoaClient:" + (client == null ? "null" : "ok"));
        mIDoaClient = client;
        SdkDispatcher.getInstance().dispatchAction("doa_enable", new byte[0]);
    }

    public interface IDoaClient {
        int getMode();

        int setModeValue(int mode_value);

        int getMemoryValue(int addr);

        int getRegValue(int addr);

        int setRegValue(int addr, int value);

        int setMemoryValue(int addr, int value);
    }
}
