/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here). The cloud
 * voice is not rebuilt: a text is "spoken" for a time that grows with its length, reporting start
 * and end through the player callback; an empty text is a failed request; pause stops the text
 * being spoken.
 */
package com.tencent.qcloudtts.LongTextTTS;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloudtts.callback.QCloudPlayerCallback;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsException;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;

public class LongTextTtsController {
    private static final long MILLIS_PER_CHARACTER = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private int voiceSpeed;
    private int voiceType;
    private int voiceLanguage;
    private long projectId;

    public void init(Context context, long appId, String secretId, String secretKey) {
        this.context = context;
    }

    public void setVoiceSpeed(int voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public void setVoiceLanguage(int voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void startTts(String text, TtsExceptionHandler exceptionHandler,
            final QCloudPlayerCallback callback) throws TtsNotInitializedException {
        if (context == null) {
            throw new TtsNotInitializedException("LongTextTtsController is not initialized");
        }
        if (text == null || text.trim().isEmpty()) {
            exceptionHandler.onRequestException(new TtsException("empty text"));
            return;
        }
        callback.onTTSPlayStart();
        handler.postAtTime(callback::onTTSPlayEnd, this,
                android.os.SystemClock.uptimeMillis() + text.length() * MILLIS_PER_CHARACTER);
    }

    public void pause() {
        handler.removeCallbacksAndMessages(this);
    }
}
