/*
 * Plays text-to-speech through the speech service and relays playback events to per-utterance
 * listeners. speak sends the text, the priority and whether callbacks are wanted, reads the
 * utterance id from the reply and stores the listener under that id. The callback registered in
 * the constructor routes status and progress JSON to the listener with the matching id and drops
 * that listener when the end status arrives. pause, resume and stop address an utterance by the
 * same id. The listener map is the state shared between speak and the callbacks.
 */
package com.tencent.wecarspeech.sdk;

import android.util.SparseArray;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块-TTS播报模块
 */
public class TASTtsManager {
    private static final String TAG = TASTtsManager.class.getSimpleName();

    private static volatile TASTtsManager instance;

    /**
     * Clears the singleton, so the next getInstance builds a fresh manager with an empty listener
     * map. Listeners held by the old instance can no longer be reached through getInstance.
     */
    public static void destory() {
        instance = null;
    }

    public static TASTtsManager getInstance() {
        if (instance == null) {
            synchronized (TASTtsManager.class) {
                if (instance == null) {
                    instance = new TASTtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * TTS无效ID
     */
    public static final int ID_INVALID = 0;

    /**
     * TTS播报优先级-普通
     */
    public static final int PRIORITY_NORMAL = 0;

    /**
     * TTS播报优先级-重要
     */
    public static final int PRIORITY_IMPORTANT = 1;

    /**
     * Listeners keyed by the TTS id returned from speak. An entry lives until a STATUS_END
     * callback arrives for that id.
     */
    private SparseArray<TTSPlayListener> mListListeners;

    /**
     * The constructor is public, so instances other than the singleton can be created. Each one
     * registers under the same simple class name.
     */
    public TASTtsManager() {
        mListListeners = new SparseArray<>();

        CallbackExecutor.getInstance().registerListener(TASTtsManager.class.getSimpleName(), new CallbackExecutor.ICallbackListener() {
            @Override
            public byte[] callback(String caller, String callback, byte[] data, int flag) {
                // Status and progress callbacks reach listeners; every callback returns null to the
                // caller.
                if (TTS_CALLBACK_STATUS.equals(callback)) {
                    return handlePlayStatusCallback(caller, data);
                }
                if (TTS_CALLBACK_PROGRESS.equals(callback)) {
                    return handlePlayProgressCallback(caller, data);
                }
                return null;
            }

            @Override
            public void onSdkServiceConnectEvent(boolean isConnected) {
                LogUtils.t(TAG, "+onSdkServiceConnectEvent, connected:" + isConnected);
                LogUtils.t(TAG, "-onSdkServiceConnectEvent, connected:" + isConnected);
            }
        });
    }

    /**
     * Looks up the listener by e_tts_id and forwards index and length. Example:
     * {"e_tts_id":17,"e_tts_progress_index":3,"e_tts_progress_length":10} calls onProgress(3, 10)
     * on the listener for 17. A missing key throws JSONException, which is printed, and the event
     * is dropped.
     */
    private byte[] handlePlayProgressCallback(String caller, byte[] data) {
        if (mListListeners.size() == 0) {
            LogUtils.d(TAG, "listener list is null");
        } else {
            if (data != null) {
                String json = new String(data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int id = jsonObject.getInt("e_tts_id");
                    int progressIndex = jsonObject.getInt("e_tts_progress_index");
                    int progressLength = jsonObject.getInt("e_tts_progress_length");
                    LogUtils.d(TAG, "id :" + id + "," + "index:" + progressIndex + "," + "length:" + progressLength);
                    TTSPlayListener listener = mListListeners.get(id);
                    if (listener != null) {
                        listener.onProgress(progressIndex, progressLength);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.d(TAG, "data is null");
            }
        }
        return null;
    }

    private byte[] handlePlayStatusCallback(String caller, byte[] data) {
        // An empty map skips parsing altogether. Events for ids with no listener are dropped in
        // either case.
        if (mListListeners.size() == 0) {
            LogUtils.d(TAG, "listener list is null");
        } else {
            if (data != null) {
                String json = new String(data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int id = jsonObject.getInt("e_tts_id");
                    int status = jsonObject.getInt("e_tts_status_status");
                    int flag = jsonObject.getInt("e_tts_status_flag");
                    LogUtils.d(TAG, "id :" + id + "," + "status:" + status + "," + "flag:" + flag);
                    TTSPlayListener listener = mListListeners.get(id);
                    if (listener != null) {
                        listener.onStatusChange(status, flag);
                        // Only STATUS_END removes the entry. COMPLETED, INTERRUPT and ERROR keep
                        // the listener, so it still receives the final end event.
                        if (status == TTSPlayListener.STATUS_END) {
                            mListListeners.remove(id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.d(TAG, "data is null");
            }
        }
        return null;
    }

    /**
     * 暂停播报，与resume方法配合使用，可以实现暂停和恢复的功能。
     *
     * @param id 调用speak的时候返回的Id
     */
    public boolean pause(int id) {
        // Returns true once the request JSON is built. The dispatch result is ignored, so true
        // does not confirm that the service paused anything.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_tts_id", id);
            SdkDispatcher.getInstance().dispatchAction(TTS_PAUSE, jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Mirrors pause: it returns true whenever the request is built, whatever the service replies.
     */
    public boolean resume(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_tts_id", id);
            SdkDispatcher.getInstance().dispatchAction(TTS_RESUME, jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 播报文字, 默认优先级{@link #PRIORITY_NORMAL}, 默认不监听结果
     *
     * @param text 播报文字
     * @return TTS-ID, 失败返回 {@link #ID_INVALID}
     */
    public int speak(String text) {
        return speak(text, PRIORITY_NORMAL, null);
    }

    /**
     * 播报文字, 默认优先级{@link #PRIORITY_NORMAL}
     * @param text 播报文字
     * @param listener 播报监听器
     * @return TTS-ID, 失败返回 {@link #ID_INVALID}
     */
    public int speak(String text, TTSPlayListener listener) {
        return speak(text, PRIORITY_NORMAL, listener);
    }

    /**
     * 播报文字
     *
     * @param text     播报文字
     * @param priority 播报优先级
     * @param listener 播报监听器
     * @return TTS-ID, 失败返回 {@link #ID_INVALID}
     */
    public int speak(String text, int priority, TTSPlayListener listener) {
        // ID_INVALID (0) is returned when no id is obtained. With no service the dispatcher
        // returns null, new String(null) throws NullPointerException, and that exception is caught
        // below.
        int id = ID_INVALID;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_tts_text", text);
            jsonObject.put("e_tts_priority", priority);
            // Tells the service whether status and progress callbacks are wanted for this
            // utterance.
            jsonObject.put("e_tts_has_callback", listener != null);
            byte[] data = SdkDispatcher.getInstance().dispatchAction(TTS_START_PLAY, jsonObject.toString().getBytes());
            // The reply is read as a decimal id, so the bytes "17" give 17. append then stores the
            // listener under that key, replacing any earlier listener with the same id.
            id = Integer.parseInt(new String(data));
            if (listener != null) {
                mListListeners.append(id, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ne) {
            LogUtils.d(TAG, ne.getMessage());
        }
        return id;
    }

    /**
     * 停止播放
     *
     * @param id ID调用{@link #speak(String, TTSPlayListener)} 该方法,会返回一个ID
     * @return 是否调用成功
     */
    public boolean stop(int id) {
        // Like pause, true only means the request was built. The listener stays registered until
        // the service sends STATUS_END for this id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("e_tts_id", id);
            SdkDispatcher.getInstance().dispatchAction(TTS_STOP_PLAY, jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 已废弃, 无操作
     */
    @Deprecated
    public void unInit() {
    }


    /**
     * TTS播放监听器
     */
    public static abstract class TTSPlayListener {
        /**
         * 播报开始
         */
        public static final int STATUS_START = 1;
        /**
         * 播报完毕
         */
        public static final int STATUS_COMPLETED = 2;
        /**
         * 播报被打断
         */
        public static final int STATUS_INTERRUPT = 3;
        /**
         * 播报失败
         */
        public static final int STATUS_ERROR = 4;

        /**
         * 播报结束状态，表示这个播报周期已经结束，收到后监听器被移除
         */
        public static final int STATUS_END = 5;
        /**
         * 播报暂停状态
         */
        public static final int STATUS_PAUSE = 6;
        /**
         * 播报恢复
         */
        public static final int STATUS_RESUME = 7;

        /**
         * 退出等唤醒场景
         */
        public static final int STOP_REASON_WAKEUP = 1;
        /**
         * 接口停止(stopTTS)
         */
        public static final int STOP_REASON_SDK = 2;
        /**
         * 紧急打断
         */
        public static final int STOP_REASON_URGENT = 3;
        /**
         * 无效
         */
        public static final int FLAG_DEFAULT = 0;

        /**
         * 播报状态回调
         *
         * @param status 状态
         * @param flag   flag
         */
        public abstract void onStatusChange(int status, int flag);

        /**
         * 播报进度回调
         * @param index 当前播报索引
         * @param length 一共播报长度
         */
        public void onProgress(int index, int length) {
        }
    }

    /**
     * These callback names are matched in the constructor's listener. The action names below are
     * sent through SdkDispatcher.
     */
    private static final String TTS_CALLBACK_STATUS = "tas.callback.tts.status";
    private static final String TTS_CALLBACK_PROGRESS = "tas.callback.tts.progress";

    private static final String TTS_START_PLAY = "tas.action.tts.play";
    private static final String TTS_STOP_PLAY = "tas.action.tts.stop";
    private static final String TTS_PAUSE = "tas.action.tts.pause";
    private static final String TTS_RESUME = "tas.action.tts.resume";
}
