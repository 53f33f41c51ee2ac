/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here).
 */
package com.tencent.qcloudtts.callback;

import com.tencent.qcloudtts.exception.TtsException;

public interface TtsExceptionHandler {
    void onRequestException(TtsException e);
}
