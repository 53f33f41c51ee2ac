/*
 * Sets up the SDK's link to the speech service and sends it configuration. init stores the
 * context, listener and parameters, prepares CallbackExecutor and SdkDispatcher, registers a
 * handler for the init-success callback, and starts a connector that binds the service. When the
 * bind succeeds, the connector registers a callback binder, gives the service to SdkDispatcher,
 * reports a connect event to all callback listeners, and sends the init parameters. When the bind
 * is lost, it reports failure, clears the service and rebinds, and a keep-alive thread also
 * retries every two seconds. The public setters each send a small JSON action through
 * SdkDispatcher.
 */
package com.tencent.wecarspeech.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.wecarspeech.sdk.util.LogUtils;
import com.tencent.wecarspeech.sdk.util.ServiceUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理器
 */
public class TASConfigManager {

    private static final String TAG = "_TAS_SPEECH_" + TASConfigManager.class.getSimpleName();
    private static volatile TASConfigManager sInstance;

    /**
     * Receives onInit results for both success and service loss; when it is null, isInited is
     * never changed.
     */
    private TASInitListener mTASInitListener;
    private TASInitParam mTASInitParam;
    /**
     * Set true only when the success callback arrives and a listener is set; set false on service
     * loss under the same condition.
     */
    private boolean isInited = false;
    /**
     * Must be set by init before setTasInitParams runs, because that method reads the package name
     * from it.
     */
    private Context mContext;
    private WeCarSpeechServiceConnector mWeCarSpeechServiceConnector;

    private TASConfigManager() {
    }

    public static TASConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (TASConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new TASConfigManager();
                }
            }
        }
        return sInstance;
    }

    private void setLogUtilsTraceSwitch() {
        // The trace log is turned on when this directory exists on external storage; nothing here
        // turns it off again.
        String switchPath = Environment.getExternalStorageDirectory().toString() + "/wecarspeech_log_on/";
        LogUtils.i(TAG, "switchPath : " + switchPath);
        File switchPathDir = new File(switchPath);
        if(switchPathDir.exists()) {
            LogUtils.enableTraceLog = true;
        }
    }

    private void setTasInitParams(TASInitParam param) {
        // A null param sends no config.init action at all, which is what happens after
        // init(context, listener).
        if(param == null) {
            LogUtils.e(TAG, "setTasInitParams return, mTASInitParam == null");
            return;
        }

        // The token value is masked in the log; only whether it is set is shown.
        LogUtils.t(TAG, "+setTasInitParams, appid:" + param.appId + ", appToken:" + (param.appToken != null ? "***" : null)
                + ", deviceUniqueID:" + param.deviceUniqueId + ", storageRootPath:" + param.storageRootPath);

        // json 打包
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty strings are left out of the JSON rather than sent empty.
            if(!TextUtils.isEmpty(param.appId)) {
                jsonObject.put("e_app_id", param.appId);
            }
            if(!TextUtils.isEmpty(param.appToken)) {
                jsonObject.put("e_app_token", param.appToken);
            }

            String packageName = mContext.getPackageName();
            if(!TextUtils.isEmpty(packageName)) {
                jsonObject.put("e_package_name", packageName);
            }

            if(!TextUtils.isEmpty(param.deviceUniqueId)) {
                jsonObject.put("e_device_id", param.deviceUniqueId);
            }
            if(!TextUtils.isEmpty(param.storageRootPath)) {
                jsonObject.put("e_storage_path", param.storageRootPath);
            }
            // The SDK version and the float button flag are always sent; floatBtnEnabled is false
            // unless set.
            jsonObject.put("e_sdk_version", getSdkVersion());
            jsonObject.put("e_float_btn_enabled", param.floatBtnEnabled);

            // A null or empty keyword list leaves out "e_wakeup_words". Example: ["hello","hi"] is
            // sent as that JSON array.
            if(param.wakeupKeywords != null && !param.wakeupKeywords.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for(String word: param.wakeupKeywords) {
                    jsonArray.put(word);
                }
                jsonObject.put("e_wakeup_words", jsonArray);
            }

            // Null means the threshold was never set, and the key is then left out.
            if(param.customWakeWordThreshold != null) {
                jsonObject.put("e_custom_wake_word_threshold", param.customWakeWordThreshold);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        // Sent even after a JSONException, carrying whatever keys were added before the failure.
        SdkDispatcher.getInstance().dispatchAction("tas.action.config.init", jsonObject.toString().getBytes());

        LogUtils.t(TAG, "-setTasInitParams, appid:" + param.appId + ", appToken:" + (param.appToken != null ? "***" : null)
                + ", deviceUniqueID:" + param.deviceUniqueId+ ", storageRootPath:" + param.storageRootPath);
    }

    /**
     * Get SDK version
     */
    public String getSdkVersion() {
        // Same value as the version string logged by BaseServiceConnector.
        return "2.0.18";
    }

    /**
     * 初始化语音引擎
     *
     * @param context  应用上下文
     * @param listener 初始化监听器
     */
    public void init(Context context, TASInitListener listener) {
        // Passes a null param, so the connector binds but setTasInitParams sends nothing when the
        // service connects.
        init(context, null, listener);

        // 设置 LogUtils Trace Log 开关
        setLogUtilsTraceSwitch();
    }

    /**
     * 初始化语音引擎
     *
     * @param context  应用上下文
     * @param listener 初始化监听器
     */
    public void init(Context context, TASInitParam param, TASInitListener listener) {
        LogUtils.t(TAG, "+init(), param:" + param);

        // Keeps the application context so the singleton does not hold a shorter-lived context
        // such as an Activity.
        mContext = context.getApplicationContext();
        mTASInitListener = listener;
        mTASInitParam = param;

        // CallbackExecutor and SdkDispatcher are prepared and the success handler registered
        // before the connector binds, so the success callback and the connect event have somewhere
        // to go.
        CallbackExecutor.getInstance().init(context);
        SdkDispatcher.getInstance().setContext(context);
        CallbackExecutor.getInstance().registerListener(TASConfigManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String callerId, String actionId, byte[] requestData, int actionSn) {
                // Any other action ID is ignored and gets a null reply.
                if("tas.callback.config.init.success".equals(actionId)) {
                    if(mTASInitListener != null) {
                        isInited = true;
                        mTASInitListener.onInit(TASInitListener.ERR_ID_SUCCESS, "speech sdk init success");
                    }
                }
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean connected) {
            }
        });

        // The connector is created once and reused. A later init call resets its stopped flag and
        // binds again.
        if(mWeCarSpeechServiceConnector == null) {
            mWeCarSpeechServiceConnector = new WeCarSpeechServiceConnector();
        }
        mWeCarSpeechServiceConnector.init(context);

        // 设置 LogUtils Trace Log 开关
        setLogUtilsTraceSwitch();

        LogUtils.t(TAG, "-init(), param:" + param);
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * 设置语音交互浮层按钮是否隐藏
     *
     * @param hidden true 隐藏语音交互浮层按钮，false 显示语音交互浮层按钮
     */
    public void setFloatBtnHidden(boolean hidden) {
        LogUtils.t(TAG, "+setFloatBtnHidden, hidden:" + hidden);

        // Example payload: {"e_float_btn_hidden":true}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_float_btn_hidden", hidden);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.config.set.float.btn.hidden", jsonObject.toString().getBytes());

        LogUtils.t(TAG, "-setFloatBtnHidden, hidden:" + hidden);
    }

    /**
     * 设置日志是否输出
     *
     * @param logEnabled true 是可以输出日志，false是不输出日志
     */
    public void setLogEnable(boolean logEnabled) {
        LogUtils.t(TAG, "+setLogEnable, enable:" + logEnabled);

        // The local log switch is changed first, so the rest of this method's logging already
        // follows the new setting.
        LogUtils.setOpenLog(logEnabled);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_log_enabled", logEnabled);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.config.set.log.enabled", jsonObject.toString().getBytes());

        LogUtils.t(TAG, "-setLogEnable, enable:" + logEnabled);
    }

    /**
     * 设置唤醒词列表
     *
     * @param wakeupKeywords 唤醒词列表
     */
    public void setWakeupKeywords(ArrayList<String> wakeupKeywords) {
        LogUtils.t(TAG, "+setWakeupKeywords, wakeupKeywords:" + (wakeupKeywords == null ? "null" : "ok"));

        // A null or empty list sends a clear action with an empty payload; the set action below is
        // still sent with "[]". A non-empty list such as ["a","b"] sends only the set action with
        // ["a","b"].
        if(wakeupKeywords == null || wakeupKeywords.isEmpty()) {
            SdkDispatcher.getInstance().dispatchAction("tas.action.config.clear.wakeup.words", new byte[0]);
        }

        JSONArray jsonArray = new JSONArray();
        if(wakeupKeywords != null && !wakeupKeywords.isEmpty()) {
            for(String word: wakeupKeywords) {
                jsonArray.put(word);
            }
        }
        SdkDispatcher.getInstance().dispatchAction("tas.action.config.set.wakeup.words", jsonArray.toString().getBytes());

        LogUtils.t(TAG, "-setWakeupKeywords, wakeupKeywords:" + (wakeupKeywords != null ? "ok" : "null"));
    }

    /**
     * Holds the bound service interface and keeps the binding alive through the ServiceConnection,
     * a main-thread retry on disconnect, and a polling keep-alive thread.
     */
    private abstract class BaseServiceConnector {
        private final String logTag;
        private Context context;
        /**
         * Volatile because the ServiceConnection callbacks write it on the main thread while the
         * keep-alive thread reads it.
         */
        private volatile IInterface mIInterface;
        private String serviceAction;
        /**
         * While false, disconnects and keep-alive checks try to rebind; init sets it to false.
         */
        private boolean stopped = false;
        protected Handler mainHandler;
        private KeepAliveThread keepAliveThread;

        protected BaseServiceConnector(String serviceAction) {
            this.logTag = "_TAS_SPEECH_" + getClass().getSimpleName();
            // Delayed tasks posted here, including keep-alive startup and the listener
            // registration retries, run on the main thread.
            mainHandler = new Handler(Looper.getMainLooper());
            mIInterface = null;
            keepAliveThread = null;
            this.serviceAction = serviceAction;
            LogUtils.i(logTag, "sdk version:2.0.18");
        }

        protected IInterface getService() {
            return mIInterface;
        }

        public void init(Context context) {
            LogUtils.i(logTag, "init start");
            if (context == null) {
                // A null context is rejected before anything is stored or bound.
                throw new RuntimeException("context is null");
            }

            this.context = context.getApplicationContext();
            stopped = false;
            startAndBindService();
            LogUtils.i(logTag, "init end");

            // 启动保活线程
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (keepAliveThread == null) {
                        keepAliveThread = new KeepAliveThread();
                        keepAliveThread.start();
                    }
                }
            }, 2000);
        }

        protected abstract void onServiceBound(IInterface service);

        protected abstract void onServiceLost();

        /**
         * Runs on the keep-alive thread every two seconds while no interface is bound. It tries
         * the explicit intent from ServiceUtils first and falls back to an intent limited to the
         * speech package.
         */
        private void checkServiceState() {
            if (this.mIInterface == null) {
                LogUtils.e(this.logTag, "checkServiceState, mIInterface is null, reconnect");
                if(!stopped && context != null) {
                    Intent intent = new Intent(this.serviceAction);
                    intent = ServiceUtils.getExplicitIntent(context, intent);
                    LogUtils.i(logTag, "checkServiceState intent:" + intent);
                    if(intent != null) {
                        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                        LogUtils.i(this.logTag, "checkServiceState startService and bind 1");
                    } else {
                        try {
                            intent = new Intent();
                            intent.setAction(this.serviceAction);
                            // Setting the package makes the service intent explicit enough for
                            // bindService, which rejects fully implicit service intents on newer
                            // Android versions.
                            intent.setPackage("com.tencent.wecarspeech");
                            this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                            LogUtils.i(this.logTag, "checkServiceState startService and bind 2");
                        } catch (Exception e) {
                            LogUtils.i(this.logTag, e.toString());
                        }
                    }
                }
            }
        }

        /**
         * Has no fallback intent. If the intent cannot be resolved, only the keep-alive thread or
         * a later disconnect retries the bind.
         */
        private void startAndBindService() {
            if (this.mIInterface == null) {
                Intent intent = new Intent(this.serviceAction);
                intent = ServiceUtils.getExplicitIntent(this.context, intent);
                if (intent != null) {
                    try {
                        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        LogUtils.e(this.logTag, "startAndBindService error", e);
                    }
                } else {
                    LogUtils.w(this.logTag, "startAndBindService error, intent null");
                }
            }
        }

        /**
         * Polls checkServiceState every two seconds while running is true.
         */
        private class KeepAliveThread extends Thread {

            public boolean running = true;

            @Override
            public void run() {
                LogUtils.d(logTag, "SDK ServiceKeepAliveThread start Success, mIsRunning = " + running);
                try {
                    while(running) {
                        checkServiceState();
                        sleep(2000);
                    }
                } catch (InterruptedException e) {
                    LogUtils.i(logTag, e.toString());
                    // Restores the interrupt flag that sleep cleared, so the thread still shows it
                    // was interrupted after leaving the loop.
                    Thread.currentThread().interrupt();
                }
            }
        }

        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtils.i(logTag, "onServiceConnected");
                // Only this action's binder is turned into an interface. For any other action,
                // onServiceBound gets whatever mIInterface already holds.
                if (serviceAction.equals("com.tencent.wecarspeech.WeCarSpeechSdkService")) {
                    mIInterface = IWeCarSpeechSdkService.Stub.asInterface(iBinder);
                }
                BaseServiceConnector.this.onServiceBound(mIInterface);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtils.i(logTag, "onServiceDisconnected ok");
                // Cleared before onServiceLost so that callers of getService see no service, and
                // the keep-alive thread starts trying to rebind too.
                mIInterface = null;
                BaseServiceConnector.this.onServiceLost();

                // 确保与服务端连接
                if(!stopped && context != null) {
                    Intent intent = new Intent(serviceAction);
                    intent = ServiceUtils.getExplicitIntent(context, intent);
                    LogUtils.i(logTag, "intent outer:" + intent);
                    // If the service cannot be resolved yet, the first retry is after one second
                    // and then every two seconds on the main thread, until it resolves or the
                    // connector is stopped.
                    if(intent == null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!stopped && context != null) {
                                    Intent intent = new Intent(serviceAction);
                                    intent = ServiceUtils.getExplicitIntent(context, intent);
                                    LogUtils.i(logTag, "intent inner:" + intent);
                                    if(intent == null) {
                                        // 两秒后再次尝试绑定服务
                                        mainHandler.postDelayed(this, 2000);
                                        LogUtils.i(logTag, "intent is null, retry startService, bind");
                                    } else {
                                        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                                        LogUtils.i(logTag, "mContext.startService, bind in handler");
                                    }
                                }
                            }
                        }, 1000);
                    } else {
                        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        LogUtils.i(logTag, "mContext.startService, bind out handler");
                    }
                }
            }
        };
    }

    /**
     * Connects the base binding logic to the rest of the SDK: SdkDispatcher for outgoing actions,
     * CallbackExecutor for incoming callbacks and connect events, and the init parameters.
     */
    private class WeCarSpeechServiceConnector extends BaseServiceConnector {
        private final String logTag2;

        public WeCarSpeechServiceConnector() {
            super("com.tencent.wecarspeech.WeCarSpeechSdkService");
            this.logTag2 = "_TAS_SPEECH_" + WeCarSpeechServiceConnector.class.getSimpleName();
        }

        private IWeCarSpeechSdkService getWeCarSpeechService() {
            return (IWeCarSpeechSdkService) super.getService();
        }

        @Override
        protected void onServiceBound(IInterface service) {
            // Order of steps: the callback binder is registered 200 ms later, SdkDispatcher gets
            // the service, every callback listener hears the connect event (which lets
            // TASAudioEventManager resend a pending focus change), and then the init parameters go
            // out.
            registerSdkListener();
            SdkDispatcher.getInstance().setService((IWeCarSpeechSdkService) service);
            CallbackExecutor.getInstance().dispatchServiceConnect(true);
            setTasInitParams(mTASInitParam);
        }

        @Override
        protected void onServiceLost() {
            // A lost service is reported as an init failure and sets isInited back to false, but
            // only when a listener is set.
            if(mTASInitListener != null) {
                isInited = false;
                mTASInitListener.onInit(TASInitListener.ERR_ID_FAILED, "speech sdk init failed");
            }
            SdkDispatcher.getInstance().setService(null);
            CallbackExecutor.getInstance().dispatchServiceConnect(false);
        }

        private void registerSdkListener() {
            // Every callback from the service is passed to CallbackExecutor, which routes it to
            // the listeners registered under class names, such as the init-success and audio-event
            // handlers.
            final IWeCarSpeechSdkListener sdkListener = new IWeCarSpeechSdkListener.Stub() {
                @Override
                public byte[] actionCallback(String callerId, String actionId, byte[] requestData, int actionSn) {
                    return CallbackExecutor.getInstance().dispatchCallback(callerId, actionId, requestData, actionSn);
                }
            };

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While no service is bound, this retries every 200 ms; an exception thrown by
                    // the registration call is logged and not retried.
                    if (getWeCarSpeechService() != null) {
                        try {
                            getWeCarSpeechService().setWeCarSpeechSdkListener(sdkListener);
                            LogUtils.i(logTag2, "setWeCarSpeechSdkListener OK");
                        } catch (Exception e) {
                            LogUtils.e(logTag2, "setWeCarSpeechSdkListener error", e);
                        }
                    } else {
                        LogUtils.e(logTag2, "getWeCarSpeechSdkService() is null, postDelayed retry");
                        mainHandler.postDelayed(this, 200);
                    }
                }
            }, 200);
        }
    }


    /**
     * 初始化参数
     * 其中 {@link this#deviceUniqueId} 属于非必选字段，可根据需要设置，不需要设置可不调用
     * {@link this#wakeupKeywords} 属于非必选字段，可根据需要设置，也可以调用{@link TASConfigManager#setWakeupKeywords(ArrayList)}进行设置
     */
    public static class TASInitParam {
        private String appId;
        private String appToken;
        private String deviceUniqueId; // 设备唯一ID
        private String storageRootPath; // 文件存储根路径(可选)
        /**
         * false unless set; always sent in the init JSON.
         */
        private boolean floatBtnEnabled; // 浮动按钮使能(默认 false, 可选)
        private ArrayList<String> wakeupKeywords; // 唤醒词列表
        /**
         * Integer so that null can mean "not set"; setCustomWakeWordThreshold boxes the int, so
         * once set it is always sent.
         */
        private Integer customWakeWordThreshold; // 自定义唤醒词阈值

        public TASInitParam() {
        }

        /**
         * @deprecated 请使用无参构造
         *
         * @param appId 应用ID
         * @param appToken 应用token
         */
        @Deprecated
        public TASInitParam(String appId, String appToken) {
            // In the shown code this constructor is the only way to set appId and appToken; the
            // no-argument constructor leaves them null, and they are then left out of the init
            // JSON.
            this.appId = appId;
            this.appToken = appToken;
        }

        public void setCustomWakeWordThreshold(int threshold) {
            customWakeWordThreshold = threshold;
        }

        public void setDeviceUniqueId(String deviceUniqueId) {
            this.deviceUniqueId = deviceUniqueId;
        }

        @Deprecated
        public void setStorageRootPath(String storageRootPath) {
            this.storageRootPath = storageRootPath;
        }

        public void setFloatBtnEnabled(boolean floatBtnEnabled) {
            this.floatBtnEnabled = floatBtnEnabled;
        }

        public void setWakeupKeywords(ArrayList<String> wakeupKeywords) {
            this.wakeupKeywords = wakeupKeywords;
        }
    }

    /**
     * 语音引擎初始化监听
     */
    public interface TASInitListener {
        /**
         * 初始化成功
         */
        int ERR_ID_SUCCESS = 0;

        /**
         * 初始化失败
         */
        int ERR_ID_FAILED = 1;

        /**
         * 语音引擎初始化结果回调
         *
         * @param errorCode 若是 ERR_ID_SUCCESS 则表示初始化成功，若是 ERR_ID_FAILED 则表示初始化失败
         * @param message   结果描述信息
         */
        void onInit(int errorCode, String message);
    }
}
