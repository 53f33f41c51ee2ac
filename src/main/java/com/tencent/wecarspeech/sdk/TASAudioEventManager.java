/*
 * Routes audio focus and speech-phase events from the speech service to listeners that the app
 * registers, and reports the app's own focus changes back to the service. The singleton's private
 * constructor registers a callback with CallbackExecutor, so no events arrive before the first
 * getInstance call. An incoming "tas.focus.audio.event" payload is parsed from JSON and passed to
 * every listener. For focus request and abandon events, the listener's result goes back as JSON.
 * NotifyAudioFocusChange sends a package name and request flag through SdkDispatcher and remembers
 * them for the connect handler to resend.
 */
package com.tencent.wecarspeech.sdk;

import com.tencent.libspeechcommon.def.FocusCallbackDef;
import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TASAudioEventManager {

    private static final String TAG = "_TAS_SPEECH_" + TASAudioEventManager.class.getSimpleName();

    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile TASAudioEventManager sInstance;
    /**
     * Copy-on-write, so the dispatch loop iterates a snapshot. A listener added or removed during
     * a callback causes no ConcurrentModificationException and only takes effect from the next
     * event.
     */
    private CopyOnWriteArrayList<IAudioEventListener> mAudioEventListenerList = new CopyOnWriteArrayList<>();

    /**
     * Last focus change passed to NotifyAudioFocusChange, kept so it can be resent on connect;
     * null means nothing is pending.
     */
    private String mPackageName;
    private boolean mIsRequest;

    private TASAudioEventManager() {

        CallbackExecutor.getInstance().registerListener(TASAudioEventManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String callerId, String actionId, byte[] resquestData, int actionSn) {
                // Every other action ID gets a null reply from this listener.
                if(actionId.equals("tas.focus.audio.event")) {
                    return handlerAudioEventFocus(callerId, resquestData);
                }
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
                // Resends the last focus change once the service is connected and then clears it,
                // so a later connect event does not repeat it. A disconnect event keeps it.
                if(connected && mPackageName != null) {
                    // This call stores the same package name and flag again inside
                    // NotifyAudioFocusChange, so clearing the name must come after it or the value
                    // would stay pending.
                    NotifyAudioFocusChange(mPackageName, mIsRequest);
                    mPackageName = null;
                }
            }
        });
    }

    public static TASAudioEventManager getInstance() {
        // Fast path without locking. The synchronized re-check ensures only one instance, and so
        // only one registration with CallbackExecutor, even when threads race here.
        if(sInstance == null) {
            synchronized (TASAudioEventManager.class) {
                if (sInstance == null) {
                    sInstance = new TASAudioEventManager();
                }
            }
        }
        return sInstance;
    }


    // 处理音频焦点响应
    private byte[] handlerAudioEventFocus(String callerId, byte[] resquestData) {
        // Returns encoded bytes only when a focus request or abandon listener produced a value
        // other than -1. A null payload, a failed parse, any other event type, or no listeners all
        // return null.
        LogUtils.t(TAG, "+handlerAutioEventFocus(Caller:" + callerId + " ,data:" + (resquestData == null ? "null" : new String(resquestData)));
        if(resquestData == null) {
            return null;
        }

        // 解析json
        int audioEvent = -1;
        int audioType = -1;
        // Defaults to true and is only read from the payload for abandon events; a missing flag on
        // an abandon event also gives true.
        boolean releaseFocusRestore = true;
        try {
            JSONObject jsonObject = new JSONObject(new String(resquestData));
            audioEvent = jsonObject.optInt("e_audio_event", -1);
            audioType = jsonObject.optInt("e_audio_type", -1);
            // 11: 释放音频焦点事件
            if(audioEvent == FocusCallbackDef.EXTRA_V_EVENT_AUDIO_FOCUS_ABANDON) {
                releaseFocusRestore = jsonObject.optBoolean("e_audio_focus_abandon_restore_flag", true);
            }
        } catch (JSONException e) {
            // After a parse failure, audioEvent stays -1, so no switch case matches, no listener
            // is called, and the method returns null.
            LogUtils.e(TAG, e.toString());
        }
        if(audioEvent == -1) {
            LogUtils.w(TAG, "handlerAudioEventFocus return, audioEvent == -1");
        }

        // 通知回调
        LogUtils.w(TAG, "handlerAudioEventFocus, audioEvent == " + audioEvent);
        // -1 means no listener answered. With several listeners each answer overwrites the
        // previous one, so the last listener in the list decides, and a listener that returns -1
        // looks like no answer.
        int retValue = -1;
        for(IAudioEventListener audioEventListener : mAudioEventListenerList) {
            switch (audioEvent) {
                case FocusCallbackDef.EXTRA_V_EVENT_TIPS_BEGIN:
                    LogUtils.t(TAG, "==+onAsrStartTipBegin");
                    audioEventListener.onAsrStartTipBegin();
                    LogUtils.t(TAG, "==-onAsrStartTipBegin");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_TIPS_END:
                    LogUtils.t(TAG, "==+onAsrStartTipEnd");
                    audioEventListener.onAsrStartTipEnd();
                    LogUtils.t(TAG, "==-onAsrStartTipEnd");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_ASR_BEGIN:
                    LogUtils.t(TAG, "==+onAsrBegin");
                    audioEventListener.onAsrBegin();
                    LogUtils.t(TAG, "==-onAsrBegin");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_ASR_END:
                    LogUtils.t(TAG, "==+onAsrEnd");
                    audioEventListener.onAsrEnd();
                    LogUtils.t(TAG, "==-onAsrEnd");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_TTS_BEGIN:
                    LogUtils.t(TAG, "==+onTtsBegin");
                    audioEventListener.onTtsBegin();
                    LogUtils.t(TAG, "==-onTtsBegin");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_TTS_END:
                    LogUtils.t(TAG, "==+onTtsEnd");
                    audioEventListener.onTtsEnd();
                    LogUtils.t(TAG, "==-onTtsEnd");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_MUSIC_PLAY:
                    LogUtils.t(TAG, "==+onMusicPlay");
                    audioEventListener.onMusicPlay();
                    LogUtils.t(TAG, "==-onMusicPlay");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_MUSIC_PAUSE:
                    LogUtils.t(TAG, "==+onMusicPause");
                    audioEventListener.onMusicPause();
                    LogUtils.t(TAG, "==-onMusicPause");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_CALL_BEGIN:
                    LogUtils.t(TAG, "==+onCallBegin");
                    audioEventListener.onCallBegin();
                    LogUtils.t(TAG, "==-onCallBegin");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_CALL_END:
                    LogUtils.t(TAG, "==+onCallEnd");
                    audioEventListener.onCallEnd();
                    LogUtils.t(TAG, "==-onCallEnd");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_AUDIO_FOCUS_REQUEST:
                    LogUtils.t(TAG, "==+onRequestAudioFocus");
                    // audioType is -1 when the payload has no "e_audio_type" key.
                    retValue = audioEventListener.onRequestAudioFocus(audioType);
                    LogUtils.t(TAG, "==-onRequestAudioFocus");
                    break;

                case FocusCallbackDef.EXTRA_V_EVENT_AUDIO_FOCUS_ABANDON:
                    LogUtils.t(TAG, "==+onAbandonAudioFocus restore = " + releaseFocusRestore);
                    retValue = audioEventListener.onAbandonAudioFocus(releaseFocusRestore, audioType);
                    LogUtils.t(TAG, "==-onAbandonAudioFocus restore = " + releaseFocusRestore);
                    break;

                default:
                    break;
            }
        }

        // 打包返回值
        if (retValue != -1) {
            // Example: an abandon event with two listeners returning 0 then 1 leaves retValue 1,
            // which is sent back as {"tas.action.ret.value":1}.
            JSONObject retJsonObject = new JSONObject();
            try {
                retJsonObject.put("tas.action.ret.value", retValue);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }

            LogUtils.t(TAG, "-handlerAutioEventFocus(Caller:" + callerId + " ,resut:" + retValue);
            // getBytes and new String use the platform default charset, which is UTF-8 on Android.
            return retJsonObject.toString().getBytes();
        }

        LogUtils.t(TAG, "-handlerAutioEventFocus(Caller:" + callerId + " ,data:" + (resquestData != null ? new String(resquestData) : "null"));
        return null;
    }


    /**
     * 通知焦点状态改变
     */
    public void NotifyAudioFocusChange(String packageName, boolean isRequest) {
        LogUtils.t(TAG, "+NotifyAudioFocusChange, packangeName = " + packageName + ", isRequest = " + isRequest);

        // Stored before dispatching, so if the service is not yet connected, the connect event
        // handler in the constructor sends this change again.
        mPackageName = packageName;
        mIsRequest = isRequest;

        // json 打包
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_audio_event_package_name", packageName);
            jsonObject.put("e_audio_event_is_request", isRequest);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Example payload:
        // {"e_audio_event_package_name":"com.example.app","e_audio_event_is_request":true}.
        // org.json drops a key put with a null value, so a null package name is left out, and
        // nothing is kept for a resend.
        SdkDispatcher.getInstance().dispatchAction("tas.action.audio.event.notify", jsonObject.toString().getBytes());
        LogUtils.t(TAG, "-NotifyAudioFocusChange");
    }

    public void addIAudioEventListener(IAudioEventListener audioEventListener) {
        LogUtils.t(TAG, "+addIAudioEventListener, audioEventListener:" + (audioEventListener == null ? "null" : "ok"));

        // The contains check, which uses equals, keeps each listener in the list once, so a
        // repeated add does not cause double callbacks.
        if(!mAudioEventListenerList.contains(audioEventListener)) {
            mAudioEventListenerList.add(audioEventListener);
        }

        LogUtils.t(TAG, "-addIAudioEventListener, audioEventListener:" + (audioEventListener != null ? "ok" : "null"));
    }

    public void removeIAudioEventListener(IAudioEventListener audioEventListener) {
        LogUtils.t(TAG, "+removeIAudioEventListener, audioEventListener:" + (audioEventListener == null ? "null" : "ok"));

        // Removing a listener that is not registered does nothing.
        if(mAudioEventListenerList.contains(audioEventListener)) {
            mAudioEventListenerList.remove(audioEventListener);
        }

        LogUtils.t(TAG, "-removeIAudioEventListener, audioEventListener:" + (audioEventListener != null ? "ok" : "null"));
    }

    /**
     * Only the two focus methods return a value; it is sent back to the service, and returning -1
     * means no answer.
     */
    public interface IAudioEventListener {

        /**
         * Called for FocusCallbackDef.EXTRA_V_EVENT_TIPS_BEGIN.
         */
        void onAsrStartTipBegin();

        /**
         * Called for FocusCallbackDef.EXTRA_V_EVENT_TIPS_END.
         */
        void onAsrStartTipEnd();

        /**
         * Called for FocusCallbackDef.EXTRA_V_EVENT_ASR_BEGIN.
         */
        void onAsrBegin();

        /**
         * Called for FocusCallbackDef.EXTRA_V_EVENT_ASR_END.
         */
        void onAsrEnd();

        // 语音助手 TTS 开始
        void onTtsBegin();

        // 语音助手 TTS 结束
        void onTtsEnd();

        // 音乐播放开始时
        void onMusicPlay();

        // 音乐播放暂停时
        void onMusicPause();

        // 通话开始时
        void onCallBegin();

        // 结束通话时
        void onCallEnd();

        /**
         * 语音助手请求音频焦点
         */
        int onRequestAudioFocus(int audioFocusGainType);

        /**
         * 语音助手释放音频焦点
         */
        int onAbandonAudioFocus(boolean restore, int audioFocusLossType);
    }
}
