/*
 * Helpers for radio band names, frequency formatting and decoding 16-bit strings from byte
 * buffers; formatHz uses isAM and isFM to pick the unit.
 */
package com.galmero.parcel.ford;

import com.galmero.common.BinaryUtil;

public class FordUtil {
    public static boolean isAM(String band) {
        return "am".equals(band) || "am_ast".equals(band) || "am2".equals(band);
    }

    public static boolean isFM(String band) {
        return "fm".equals(band) || "fm_ast".equals(band) || "fm2".equals(band);
    }

    /**
     * FM values are stored in hundredths of MHz: 8750 gives 87.5.
     */
    public static float Int2FMFreq(int freq) {
        return freq * 1.0f / 100.0f;
    }

    public static int FMFreq2Int(float freq) {
        // Multiplies by 100 and truncates toward zero instead of rounding.
        return (int) (100.0f * freq);
    }

    /**
     * AM values pass through unchanged in both directions.
     */
    public static int Int2AMFreq(int freq) {
        return freq;
    }

    public static int AMFreq2Int(int freq) {
        return freq;
    }

    /**
     * ("fm", 10130) gives "101.30 MHz" and ("am", 999) gives "999 KHz"; any other band gives an
     * empty string. String.format uses the default locale, so the decimal separator can differ.
     */
    public static String formatHz(String band, int freq) {
        if (isAM(band)) {
            return String.format("%d KHz", Int2AMFreq(freq));
        } else if (isFM(band)) {
            return String.format("%.2f MHz", Int2FMFreq(freq));
        } else {
            return "";
        }
    }

    public static String unicodeBytesToString(byte[] bs, int offset, int length) {
        return unicodeBytesToString(bs, offset, length, false);
    }

    /**
     * Reads 16-bit units from offset two bytes at a time, stopping at a zero unit or once length
     * bytes are consumed. Each unit becomes one char, so surrogate pairs pass through as two
     * chars. With an odd length the last read starts one byte before the range end.
     */
    public static String unicodeBytesToString(byte[] bs, int offset, int length, boolean isLittleEndian) {
        StringBuilder sb = new StringBuilder();
        int i = offset;
        int cp;
        if (isLittleEndian) {
            while (i < offset + length) {
                cp = BinaryUtil.readUShortLE(bs, i);
                if (cp == 0) {
                    break;
                } else {
                    sb.append(new String(Character.toChars(cp)));
                    i += 2;
                }
            }
        } else {
            while (i < offset + length) {
                cp = BinaryUtil.readUShortBE(bs, i);
                if (cp == 0) {
                    break;
                } else {
                    sb.append(new String(Character.toChars(cp)));
                    i += 2;
                }
            }
        }
        return sb.toString();
    }
}
