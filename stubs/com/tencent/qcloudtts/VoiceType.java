/*
 * Stand-in for the Tencent Cloud long-text TTS SDK (not served by any registry here).
 */
package com.tencent.qcloudtts;

public enum VoiceType {
    VOICE_TYPE_AFFNITY_FEMALE(0);

    private final int num;

    VoiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
