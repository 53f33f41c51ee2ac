/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here).
 */
package com.tencent.qcloudtts.exception;

public class TtsException extends Exception {
    public TtsException(String message) {
        super(message);
    }
}
