/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here).
 */
package com.tencent.qcloudtts.exception;

public class TtsNotInitializedException extends Exception {
    public TtsNotInitializedException(String message) {
        super(message);
    }
}
