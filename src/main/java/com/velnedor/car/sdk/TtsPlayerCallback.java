/*
 * Receives playback events from the cloud TTS player for one request; TtsManager passes a new
 * instance to each startTts call.
 */
package com.velnedor.car.sdk;

import android.util.Log;

import com.tencent.qcloudtts.callback.QCloudPlayerCallback;

/**
 * Playback listener that only logs each event and changes no state. The package-private
 * constructor limits creation to com.velnedor.car.sdk.
 */
public final class TtsPlayerCallback implements QCloudPlayerCallback {
    TtsPlayerCallback() {
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayStart() {
        Log.d("tts", "onPlayStart");
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayResume() {
        Log.d("tts", "onPlayResume");
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayProgress(String text, int index) {
        // Text and index are joined without separators; text "hi" at index 3 logs
        // "onTTSPlayProgresshi3".
        Log.d("tts", "onTTSPlayProgress" + text + index);
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayNext() {
        Log.d("tts", "onPlayNext");
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayEnd() {
        Log.d("tts", "onPlayEnd");
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayAudioCachePath(String path) {
        // Unlike the other events, this one logs under TtsManager's tag instead of "tts".
        Log.d(TtsManager.getTag(), "onTTSPlayAudioCachePath: " + path);
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayWait() {
        Log.d("tts", "onPlayWait");
    }

    @Override // com.tencent.qcloudtts.callback.QCloudPlayerCallback
    public void onTTSPlayStop() {
        Log.d("tts", "onPlayStop");
    }
}
