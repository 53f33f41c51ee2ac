/*
 * Provides byte-array helpers for bounded searching, slicing and string conversion; each method
 * first checks its [start, end) range through checkStartAndEnd. Every indexOf overload funnels
 * into the byte[] needle version, and toCString relies on indexNullString to find the terminating
 * zero byte.
 */
package com.galmero.common;

import java.util.Objects;

public class ByteArrayHelper {
    public static void bytesCopy(byte[] src, int src_pos,
                                 byte[] dest, int dest_pos, int length) {
        System.arraycopy(src, src_pos, dest, dest_pos, length);
    }

    /**
     * A null array throws NullPointerException and start after end throws
     * IllegalArgumentException. A range outside the array throws ArrayIndexOutOfBoundsException,
     * while start equal to end is an allowed empty range.
     */
    public static void checkStartAndEnd(byte[] array, int start, int end) {
        Objects.requireNonNull(array, "array is null");
        // 0 <= start <= end <= array.Length
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (start < 0 || end > array.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static int indexNullString(byte[] array, int start, int end) {
        checkStartAndEnd(array, start, end);
        for (int i = start; i < end; i++) {
            if (array[i] == '\0') {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(byte[] array, int start, byte needle) {
        return indexOf(array, start, array.length, new byte[] {needle});
    }

    public static int indexOf(byte[] array, int start, int end, byte needle) {
        return indexOf(array, start, end, new byte[] {needle});
    }

    public static int indexOf(byte[] array, int start, int end, String needle) {
        // The needle is encoded with the platform default charset, so non-ASCII text matches only
        // when the array used that same encoding.
        return indexOf(array, start, end, needle.getBytes());
    }

    public static int indexOf(byte[] array, int start, int end, byte[] needle) {
        checkStartAndEnd(array, start, end);

        int index;
        int length = needle.length;

        for (index = start; index < end; index++) {
            // The scan stops once fewer than needle.length bytes remain before end, so a match
            // never reads past end. For array "abcab" with end 5 and needle "ab", start 1 fails at
            // 1 and 2 and returns 3. An empty needle matches at start whenever start is below end.
            if (end - index < length) {
                return -1;
            }
            boolean match = true;
            for (int i = 0; i < length; i++) {
                if (needle[i] != array[index + i]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return index;
            }
        }
        return -1;
    }

    public static int indexOf(byte[] array, int start, byte[] needle) {
        return indexOf(array, start, array.length, needle);
    }

    public static int indexOf(byte[] array, byte[] needle) {
        return indexOf(array, 0, array.length, needle);
    }

     public static byte[] slice(byte[] array, int start, int end) {
        checkStartAndEnd(array, start, end);
        byte[] result = new byte[end - start];
        bytesCopy(array, start, result, 0, result.length);
        return result;
     }

     public static byte[] sliceWithSize(byte[] array, int start, int size) {
        // Converts a size to an end index: start 2 with size 3 copies bytes 2, 3 and 4.
        return slice(array, start, size + start);
     }

     public static String subString(byte[] array, int start, int end) {
        checkStartAndEnd(array, start, end);
        return new String(array, start, end - start);
     }

    public static String subStringCount(byte[] array, int from, int count) {
        return subString(array, from, from + count);
    }

    public static String toCString(byte[] array) {
        return toCString(array, 0, array.length);
    }

    public static String toCString(byte[] array, int start, int end) {
     // Returns null when no zero byte lies in [start, end). Otherwise the text stops just before
     // that byte, so the bytes 'h', 'i', 0 give "hi".
     int index = indexNullString(array, start, end);
        if (index == -1) {
            return null;
        }
        return new String(array, start, index - start);
    }
}
