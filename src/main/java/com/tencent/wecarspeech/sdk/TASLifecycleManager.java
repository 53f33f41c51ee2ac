/*
 * Sends lifecycle and vehicle-state notifications to the speech service through SdkDispatcher,
 * each as a named action with an empty, JSON or plain-string payload. The deprecated init and
 * destroy pair also start and stop the speech service by its action name. Init must run first,
 * because it stores the application context that destroy needs to stop the service.
 */
package com.tencent.wecarspeech.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;
import com.tencent.wecarspeech.sdk.util.ServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TASLifecycleManager {
    private static final String TAG = "_TAS_SPEECH_" + TASLifecycleManager.class.getSimpleName();

    private static volatile TASLifecycleManager sInstance;

    public static final String WECAR_SPEECH_SERVICE = "com.tencent.wecarspeech.service.SR_SERVICE";
    /**
     * Application context saved by initialzeTASSpeech; null until then.
     */
    private Context mContext;

    public static class PowerEvent{
        public static final int POWER_EVENT_ON = 0;
        public static final int POWER_EVENT_OFF = 1;
        public static final int POWER_EVENT_WAKEUP = 2;
        public static final int POWER_EVENT_SLEEP = 3;
    }

    private TASLifecycleManager() {
    }

    public static TASLifecycleManager getInstance() {
        if(null == sInstance) {
            synchronized (TASLifecycleManager.class) {
                if(null == sInstance) {
                    sInstance = new TASLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    @Deprecated
    public void initialzeTASSpeech(Context context) {
        LogUtils.t(TAG, "+initialzeTASSpeech");
        // The application context is kept instead of the caller's, so holding it in the singleton
        // does not tie it to an activity's lifetime.
        mContext = context.getApplicationContext();
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.init.tas", new byte[0]);
        ServiceUtils.startService(context, WECAR_SPEECH_SERVICE);
        LogUtils.t(TAG, "-initialzeTASSpeech");
    }

    @Deprecated
    public void destroyTASSpeech() {
        LogUtils.t(TAG, "+destroyTASSpeech");
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.destroy.tas", new byte[0]);
        // Without a prior init, the destroy action is still dispatched but the service is not
        // stopped.
        if(null != mContext) {
            ServiceUtils.stopService(mContext, WECAR_SPEECH_SERVICE);
        }
        LogUtils.t(TAG, "-destroyTASSpeech");
    }




    public void notifyBackCarStatus(boolean isBackCar) {
        LogUtils.t(TAG, "+notifyBackCarStatus, backCar:"+isBackCar);
        // The payload is a single boolean field, e.g. {"e_back_car_status":true} when reversing.
        JSONObject object = new JSONObject();
        try {
            object.put("e_back_car_status", isBackCar);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.backcar.event", object.toString().getBytes());
        LogUtils.t(TAG, "-notifyBackCarStatus, backCar:"+isBackCar);
    }
    
    /**
     * eventId is expected to be a PowerEvent constant but is not checked, and any int is
     * forwarded; POWER_EVENT_SLEEP sends {"e_power_event_id":3}.
     */
    public void notifyPowerEvent(int eventId) {
        LogUtils.t(TAG, "+notifyPowerEvent, event:"+eventId);
        JSONObject object = new JSONObject();
        try {
            object.put("e_power_event_id", eventId);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.power.event", object.toString().getBytes());
        LogUtils.t(TAG, "-notifyPowerEvent, event:"+eventId);
    }

    /**
     * Always returns 0, whatever happens to the dispatch.
     */
    public int reallocateSpeechRecord() {
        LogUtils.t(TAG, "+reallocateSpeechRecord");
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.record.focus.reallocate", new byte[0]);
        LogUtils.t(TAG, "-reallocateSpeechRecord");
        return 0;
    }

    public int releaseSpeechRecord(String focusName) {
        LogUtils.t(TAG, "+releaseSpeechRecord : "+focusName);
        // Null or empty names return -1 without dispatching; otherwise the name's bytes in the
        // platform default charset form the payload and 0 is returned.
        if(TextUtils.isEmpty(focusName))
            return -1;
        SdkDispatcher.getInstance().dispatchAction("tas.action.lifecycle.record.focus.release", focusName.getBytes());
        LogUtils.t(TAG, "-releaseSpeechRecord : "+focusName);
        return 0;
    }
}
