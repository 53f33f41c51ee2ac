/*
 * Stand-in for the speech service of the car's speech app (action
 * com.tencent.wecarspeech.WeCarSpeechSdkService), which the SDK in com/tencent/wecarspeech/sdk
 * binds to. The speech app is a host and is not rebuilt here. This service implements the SDK's
 * own IWeCarSpeechSdkService.Stub: it keeps the listener, answers init once the listener is set,
 * records every action it receives, keeps the state the actions set (TTS ids, foreground flag,
 * settings page) and answers from it, and lets a run push callbacks back through the listener.
 */
package com.tencent.wecarspeech.stub;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.wecarspeech.sdk.IWeCarSpeechSdkListener;
import com.tencent.wecarspeech.sdk.IWeCarSpeechSdkService;
import com.tencent.wecarspeech.sdk.TASSettingPageManager.SettingPageInfo;
import com.tencent.wecarspeech.sdk.TASTtsManager.TTSPlayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInSpeechService extends Service {
    public static final String ACTION = "com.tencent.wecarspeech.WeCarSpeechSdkService";

    /** One action as received: caller package, action name, payload as text. */
    public static class Action {
        public final String caller;
        public final String name;
        public final String payload;

        Action(String caller, String name, String payload) {
            this.caller = caller;
            this.name = name;
            this.payload = payload;
        }
    }

    private final List<Action> mActions = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile IWeCarSpeechSdkListener mListener;
    private int mListenerSets;
    private int mLastTtsId;
    private final Set<Integer> mTtsWithCallback = new HashSet<>();
    private volatile boolean mForeground;
    private final SettingPageInfo mSettings = new SettingPageInfo();
    private final Map<String, String> mPreferApps = new LinkedHashMap<>();
    private final Set<String> mEnabledDomains = new HashSet<>();

    private final IWeCarSpeechSdkService.Stub mBinder = new IWeCarSpeechSdkService.Stub() {
        @Override
        public void setWeCarSpeechSdkListener(IWeCarSpeechSdkListener listener) {
            mListener = listener;
            mListenerSets++;
            post("tas.callback.config.init.success", new JSONObject());
        }

        @Override
        public byte[] actionCall(String caller, String action, byte[] buffer) {
            String payload = buffer == null ? null : new String(buffer);
            mActions.add(new Action(caller, action, payload));
            try {
                String reply = handle(action, payload);
                return reply == null ? null : reply.getBytes();
            } catch (JSONException e) {
                return null;
            }
        }
    };

    public StandInSpeechService() {
        mSettings.setSelectRoleID(SettingPageInfo.ID_DINGDANG);
        mSettings.setWakeupWord("");
        mSettings.setVersion("stand-in");
        mSettings.setLicensingServiceText("");
        mSettings.setPrivacyPolicyUrl("");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private String handle(String action, String payload) throws JSONException {
        if (action.endsWith(".set.enabled")) {
            mEnabledDomains.add(action.substring("tas.action.".length(), action.length() - ".set.enabled".length()));
            return null;
        }
        switch (action) {
            case "tas.action.tts.play": {
                int id = ++mLastTtsId;
                if (new JSONObject(payload).optBoolean("e_tts_has_callback")) {
                    mTtsWithCallback.add(id);
                    postTtsStatus(id, TTSPlayListener.STATUS_START, TTSPlayListener.FLAG_DEFAULT);
                }
                return String.valueOf(id);
            }
            case "tas.action.tts.pause":
                postTtsStatus(ttsId(payload), TTSPlayListener.STATUS_PAUSE, TTSPlayListener.FLAG_DEFAULT);
                return null;
            case "tas.action.tts.resume":
                postTtsStatus(ttsId(payload), TTSPlayListener.STATUS_RESUME, TTSPlayListener.FLAG_DEFAULT);
                return null;
            case "tas.action.tts.stop": {
                int id = ttsId(payload);
                postTtsStatus(id, TTSPlayListener.STATUS_INTERRUPT, TTSPlayListener.STOP_REASON_SDK);
                postTtsStatus(id, TTSPlayListener.STATUS_END, TTSPlayListener.STOP_REASON_SDK);
                mTtsWithCallback.remove(id);
                return null;
            }
            case "tas.action.sys.is.foreground":
                return new JSONObject().put("e_app_foreground_status", mForeground).toString();
            case "tas.action.setting.page.role":
                mSettings.setSelectRoleID(new JSONObject(payload).getString("e_role_id"));
                return null;
            case "tas.action.setting.page.float.button.enable":
                mSettings.setEnableFloatBtn(new JSONObject(payload).getBoolean("e_float_button_enable"));
                return null;
            case "tas.action.setting.page.day.night.mode": {
                JSONObject json = new JSONObject(payload);
                int mode = json.getInt("e_day_night_mode");
                boolean valid = mode >= SettingPageInfo.DAY_NIGHT_MODE_DEFAULT && mode <= SettingPageInfo.DAY_NIGHT_MODE_NIGHT;
                if (valid) {
                    mSettings.setDayNightMode(mode);
                }
                if (json.optBoolean("e_day_night_mode_listener")) {
                    post("tas.focus.setting.page.mode", new JSONObject().put("e_set_mode_result", valid));
                }
                return null;
            }
            case "tas.action.setting.page.prefer.app": {
                JSONObject json = new JSONObject(payload);
                mPreferApps.put(json.getString("e_prefer_type"), json.getString("e_prefer_pkg_name"));
                return null;
            }
            case "tas.action.setting.page.wakeup.word": {
                String word = new JSONObject(payload).optString("e_wakeup_word");
                if (word.isEmpty()) {
                    return new JSONObject().put("e_result", "failed").toString();
                }
                mSettings.setWakeupWord(word);
                return new JSONObject().put("e_result", "success").toString();
            }
            case "tas.action.setting.page.get.info": {
                List<SettingPageInfo.PreferAppModel> models = new ArrayList<>();
                for (Map.Entry<String, String> e : mPreferApps.entrySet()) {
                    SettingPageInfo.PreferAppModel model = new SettingPageInfo.PreferAppModel();
                    model.setType(e.getKey());
                    model.setSelectedPkgName(e.getValue());
                    model.setAppName(new ArrayList<String>());
                    model.setPkgName(new ArrayList<String>());
                    models.add(model);
                }
                mSettings.setPreferAppModels(models);
                return SettingPageInfo.toJson(mSettings);
            }
            case "tas.action.setting.page.help.get.info":
                return new JSONObject().put("domains", new JSONArray(mEnabledDomains)).toString();
            default:
                return null;
        }
    }

    private static int ttsId(String payload) throws JSONException {
        return new JSONObject(payload).getInt("e_tts_id");
    }

    private void postTtsStatus(int id, int status, int flag) throws JSONException {
        if (mTtsWithCallback.contains(id)) {
            post("tas.callback.tts.status", new JSONObject().put("e_tts_id", id)
                    .put("e_tts_status_status", status).put("e_tts_status_flag", flag));
        }
    }

    private void post(final String callback, final JSONObject data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                push(callback, data.toString());
            }
        });
    }

    /**
     * Sends a callback to the SDK's listener now, as the speech app would; data null sends no
     * buffer. Returns the SDK's reply as text, or null.
     */
    public String push(String callback, String data) {
        if (mListener == null) {
            throw new IllegalStateException("no listener set");
        }
        byte[] buffer = data == null ? null : data.getBytes();
        try {
            byte[] reply = mListener.actionCallback(getPackageName(), callback, buffer, buffer == null ? 0 : buffer.length);
            return reply == null ? null : new String(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Payloads received for one action, oldest first. */
    public List<String> payloads(String action) {
        List<String> result = new ArrayList<>();
        for (Action a : mActions) {
            if (a.name.equals(action)) {
                result.add(a.payload);
            }
        }
        return result;
    }

    public List<Action> actions() {
        return mActions;
    }

    public int listenerSets() {
        return mListenerSets;
    }

    public void setSpeechForeground(boolean foreground) {
        mForeground = foreground;
    }
}
