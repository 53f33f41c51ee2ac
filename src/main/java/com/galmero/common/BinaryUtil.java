/*
 * Static helpers that read and write unsigned big- and little-endian integers of two, three and
 * four bytes at an offset in a byte array, widening each read to int or long so the result is
 * never negative. Each reader has a writer of the same width and byte order, so a value in range
 * written with writeUIntLE comes back unchanged from readUIntLE. No method checks bounds: fewer
 * bytes after offset than the width throws ArrayIndexOutOfBoundsException.
 */
package com.galmero.common;

public class BinaryUtil {

    public static int byteToInt(byte b) {
        // Masks off sign extension, so byte -1 (0xFF) becomes 255.
        return b & 0xFF;
    }

    public static long readThreeByteBE(byte[] data, int offset) {
        // Example: bytes 0x01 0x02 0x03 give 0x010203 = 66051; the 0xFFL mask keeps each byte
        // unsigned before the shift.
        long result = 0;
        result |= (0xFFL & data[offset++]) << 16;
        result |= (0xFFL & data[offset++]) << 8;
        result |= (0xFFL & data[offset++]);
        return result;
    }

    public static long readUIntBE(byte[] data, int offset) {
        long result = 0;
        // The long mask makes the shift happen in long, so a top byte of 0x80 or more yields up to
        // 4294967295 instead of a negative int.
        result |= (0xFFL & data[offset++]) << 24;
        result |= (0xFFL & data[offset++]) << 16;
        result |= (0xFFL & data[offset++]) << 8;
        result |= (0xFFL & data[offset++]);
        return result;
    }

    public static long readUIntLE(byte[] data, int offset) {
        long result = 0;
        // Low byte first: bytes 0x78 0x56 0x34 0x12 give 0x12345678. The lower three bytes shifted
        // by at most 16 stay positive as int; only the top byte needs the long mask.
        result |= (0xFF & data[offset++]);
        result |= (0xFF & data[offset++]) << 8;
        result |= (0xFF & data[offset++]) << 16;
        result |= (0xFFL & data[offset++]) << 24;
        return result;
    }

    public static int readUShortBE(byte[] data, int offset) {
        int result = 0;
        result |= (0xFF & data[offset++]) << 8;
        result |= (0xFF & data[offset++]);
        return result;
    }

    public static int readUShortLE(byte[] data, int offset) {
        int result = 0;
        // The byte at offset+1 is the high byte.
        result |= (0xFF & data[offset + 1]) << 8;
        result |= (0xFF & data[offset]);
        return result;
    }


    public static void writeThreeByteBE(byte[] data, int offset, int value) {
        // Only the low 24 bits of value are stored; higher bits are dropped.
        data[offset++] = (byte) ((value & 0xFF0000) >> 16);
        data[offset++] = (byte) ((value & 0xFF00) >> 8);
        data[offset++] = (byte) (value & 0xFF);
    }

    public static void writeUIntBE(byte[] data, int offset, long value) {
        data[offset++] = (byte) ((value & 0xFF000000) >> 24);
        data[offset++] = (byte) ((value & 0xFF0000) >> 16);
        data[offset++] = (byte) ((value & 0xFF00) >> 8);
        data[offset++] = (byte) (value & 0xFF);
    }

    public static void writeUIntLE(byte[] data, int offset, long value) {
        // The top byte goes to offset+3, so memory order is little-endian; only the low 32 bits of
        // value are kept.
        data[offset + 3] = (byte) ((value & 0xFF000000) >> 24);
        data[offset + 2] = (byte) ((value & 0xFF0000) >> 16);
        data[offset + 1] = (byte) ((value & 0xFF00) >> 8);
        data[offset] = (byte) (value & 0xFF);
    }

    public static void writeUShortBE(byte[] data, int offset, int value) {
        // Masking to 0xFFFF stores 70000 as 4464 (70000 - 65536).
        short temp = (short) (0xFFFF & value);
        data[offset++] = (byte) ((temp & 0xFF00) >> 8);
        data[offset++] = (byte) (temp & 0xFF);

    }

    public static void writeUShortLE(byte[] data, int offset, int value) {
        short temp = (short) (0xFFFF & value);
        data[offset + 1] = (byte) ((temp & 0xFF00) >> 8);
        data[offset] = (byte) (temp & 0xFF);
    }
}
