/*
 * Speaks text either by broadcast or through the cloud long-text TTS controller, chosen on each
 * call from the channel name. One TtsManager exists per process, built eagerly in InstanceHolder
 * and reached through getInstance or Companion.getInstance. init must run before the cloud path
 * can play anything; until then controller is null and speakWithCloud does nothing. Each cloud
 * request reapplies speed, voice type, language and project id. It then starts playback with the
 * shared exception handler and a new TtsPlayerCallback.
 */
package com.velnedor.car.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velnedor.car.MyApplication;
import com.tencent.qcloudtts.LongTextTTS.LongTextTtsController;
import com.tencent.qcloudtts.VoiceLanguage;
import com.tencent.qcloudtts.VoiceSpeed;
import com.tencent.qcloudtts.VoiceType;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsException;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TtsManager {
    private static String TAG = "b";
    public static final Companion Companion = new Companion(null);
    /**
     * Copied from the holder's own eagerly built instance when TtsManager loads;
     * InstanceHolder.INSTANCE only gives access to it.
     */
    private static final TtsManager INSTANCE = InstanceHolder.INSTANCE.getInstance();
    private static final int DEFAULT_SPEED = VoiceSpeed.VOICE_SPEED_NORMAL.getNum();
    private static final int DEFAULT_VOICE_TYPE = VoiceType.VOICE_TYPE_AFFNITY_FEMALE.getNum();
    private static final int DEFAULT_LANGUAGE = VoiceLanguage.VOICE_LANGUAGE_CHINESE.getNum();
    /**
     * Null until init runs; every use checks it first.
     */
    private LongTextTtsController controller;
    // Pauses playback when a TTS request fails
    private final TtsExceptionHandler exceptionHandler = new TtsExceptionHandler() {
        @Override
        public final void onRequestException(TtsException e) {
            Log.e(TtsManager.getTag(), "tts onRequestException :" + e.getMessage());
            LongTextTtsController longTextTtsController = TtsManager.getController(TtsManager.this);
            if (longTextTtsController != null) {
                longTextTtsController.pause();
            }
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TtsManager getInstance() {
            return TtsManager.getInstance();
        }
    }

    private static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        private static final TtsManager instance = new TtsManager();

        private InstanceHolder() {
        }

        public final TtsManager getInstance() {
            return instance;
        }
    }

    public static final TtsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static accessor through which the anonymous exception handler reaches the controller of its
     * enclosing manager.
     */
    public static final LongTextTtsController getController(TtsManager manager) {
        return manager.controller;
    }

    public static final String getTag() {
        return TAG;
    }

    public final void init(Context context) {
        // Calling init again builds and initialises a new controller in place of the previous one.
        this.controller = new LongTextTtsController();
        LongTextTtsController longTextTtsController = this.controller;
        if (longTextTtsController != null) {
            longTextTtsController.init(context, 0L, "YOUR_SECRET_ID", "YOUR_SECRET_KEY");
        }
    }

    /**
     * Intrinsics.areEqual tolerates null, so a null channel name takes the cloud path.
     */
    public final void speak(Context context, String str) {
        // On this channel speech goes through a system broadcast instead of the cloud TTS
        if (Intrinsics.areEqual(MyApplication.companion.getChannelName(context), "ruijie")) {
            sendSpeakBroadcast(context, str);
        } else {
            speakWithCloud(str);
        }
    }

    /**
     * The receiver must listen for action "com.galmero.action.tts_speak" and read the "text"
     * extra. Send failures are only printed.
     */
    private final void sendSpeakBroadcast(Context context, String str) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.galmero.action.tts_speak");
            intent.putExtra("text", str);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the controller exists but was never initialised, the TtsNotInitializedException is caught
     * and logged, and the text is dropped.
     */
    private final void speakWithCloud(String str) {
        try {
            LongTextTtsController longTextTtsController = this.controller;
            if (longTextTtsController != null) {
                longTextTtsController.setVoiceSpeed(DEFAULT_SPEED);
            }
            LongTextTtsController longTextTtsController2 = this.controller;
            if (longTextTtsController2 != null) {
                longTextTtsController2.setVoiceType(DEFAULT_VOICE_TYPE);
            }
            LongTextTtsController longTextTtsController3 = this.controller;
            if (longTextTtsController3 != null) {
                longTextTtsController3.setVoiceLanguage(DEFAULT_LANGUAGE);
            }
            LongTextTtsController longTextTtsController4 = this.controller;
            if (longTextTtsController4 != null) {
                longTextTtsController4.setProjectId(0L);
            }
            LongTextTtsController longTextTtsController5 = this.controller;
            if (longTextTtsController5 != null) {
                longTextTtsController5.startTts(str, this.exceptionHandler, new TtsPlayerCallback());
            }
        } catch (TtsNotInitializedException e) {
            Log.e("tts", "TtsNotInitializedException e:" + e.getMessage());
        }
    }
}
