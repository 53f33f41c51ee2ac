/*
 * A process-wide singleton that routes callbacks from the speech service to listeners registered
 * by name, and passes service connect and disconnect events to every registered listener. Callers
 * register with registerListener, and dispatchCallback then picks one listener by the prefix of
 * the callback string. That lookup uses the simple class name of a fixed manager type as the key,
 * so a listener is reached only if it was registered under exactly that name. The byte array the
 * listener returns is handed back to the caller unchanged.
 */
package com.tencent.wecarspeech.sdk;

import android.content.Context;

import com.tencent.wecarspeech.sdk.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

class CallbackExecutor {
    private static final String TAG = "_TAS_SPEECH_" + CallbackExecutor.class.getSimpleName();


    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread can see
     * a half-built instance.
     */
    private static volatile CallbackExecutor sInstance = null;

    /**
     * Keyed by registration name, and safe to read while another thread registers; a later put
     * with the same name replaces the earlier listener.
     */
    private ConcurrentHashMap<String, ICallbackListener> mListeners = new ConcurrentHashMap<>();

    public interface ICallbackListener {
        byte[] callback(String caller, String data, byte[] buffer, int size);
        void onSdkServiceConnectEvent(boolean isServiceConnected);
    }

    private CallbackExecutor() {

    }

    /**
     * The first null check skips locking once the instance exists; the second one, under the class
     * lock, stops two racing threads from each creating an instance.
     */
    public static CallbackExecutor getInstance() {
        if (sInstance == null) {
            synchronized (CallbackExecutor.class) {
                if (sInstance == null) {
                    sInstance = new CallbackExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null name or listener throws
     * NullPointerException.
     */
    public void registerListener(String name, ICallbackListener listener) {
        mListeners.put(name, listener);
    }


    /**
     * Routes a callback to the listener registered for the manager that owns its prefix.
     */

    public byte[] dispatchCallback(String caller, String callback, byte[] data, int size) {
        // new String(data) decodes the payload with the platform default charset, only for
        // logging; a null callback throws NullPointerException at the first startsWith below.
        LogUtils.i(TAG,"sdk handler Callback caller:" + caller + " callback:" + callback + " data:" + (data == null ? "null" : new String(data)));

        // The branches are tested in order and the first prefix that matches wins. For example,
        // "tas.focus.video.play" fails every earlier test, matches "tas.focus.video" and goes to
        // the listener keyed by TASMediaManager's simple name.
        ICallbackListener listener = null;
        if (callback.startsWith("tas.focus.audio.event")) {
            listener = mListeners.get(TASAudioEventManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.callback.asr")) {
            listener = mListeners.get(TASAsrManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.sys")) {
            listener = mListeners.get(TASSystemManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.tel")) {
            listener = mListeners.get(TASTelManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.radio")) {
            listener = mListeners.get(TASRadioManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.music")) {
            listener = mListeners.get(TASMusicManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.video")
                || callback.startsWith("tas.focus.media.control")) {
            listener = mListeners.get(TASMediaManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.iflytek.event")) {
            listener = mListeners.get(TASIflytekManager.class.getSimpleName());
        }
        else if (callback.startsWith("e_doa_action")) {
            listener = mListeners.get(TASIDoaManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.callback.tts")) {
            listener = mListeners.get(TASTtsManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.callback.config")) {
            listener = mListeners.get(TASConfigManager.class.getSimpleName());
        }
        else if (callback.startsWith("tas.focus.setting.page")) {
            listener = mListeners.get(TASSettingPageManager.class.getSimpleName());
        }
        // Stays null when no prefix matches, when nothing is registered under the chosen key, or
        // when the listener itself returns null.
        byte[] returnbuffer = null;
        if (listener != null) {
            returnbuffer = listener.callback(caller, callback, data, size);
            LogUtils.d(TAG,"on callback result: " + (returnbuffer == null ? "null" : new String(returnbuffer)));
        } else {
            LogUtils.w(TAG, "no callback listener found!");
        }
        return returnbuffer;
    }

    public void dispatchServiceConnect(boolean isServiceConnected) {
        LogUtils.i(TAG,"handlerServiceConnect connected:" + isServiceConnected);
        // Iterates a weakly consistent view on the calling thread, so an exception from one
        // listener stops the ones after it.
        for (ICallbackListener listener : mListeners.values()) {
            listener.onSdkServiceConnectEvent(isServiceConnected);
        }
    }

    /**
     * Does nothing; the Context is ignored.
     */
    public void init(Context context) {

    }
}
