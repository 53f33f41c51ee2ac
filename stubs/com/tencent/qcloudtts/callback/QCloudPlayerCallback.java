/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here).
 */
package com.tencent.qcloudtts.callback;

public interface QCloudPlayerCallback {
    void onTTSPlayStart();

    void onTTSPlayResume();

    void onTTSPlayProgress(String text, int index);

    void onTTSPlayNext();

    void onTTSPlayEnd();

    void onTTSPlayAudioCachePath(String path);

    void onTTSPlayWait();

    void onTTSPlayStop();
}
