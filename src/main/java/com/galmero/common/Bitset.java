/*
 * Pure int bit helpers: test, set or clear one bit by index, and pick out bits 4–7 or bits 0–3 of
 * the low byte.
 */
package com.galmero.common;

public class Bitset {
	public static boolean isSet(int x, int bit) {
		// Java uses only the low five bits of a shift count, so bit 33 tests bit 1.
		return (x & (1 << bit)) != 0;
	}

	public static int set(int x, int bit, boolean set) {
		if (set)
			return set(x, bit);
		else
			return unset(x, bit);
	}

	public static int set(int x, int bit) {
		return x | (1 << bit);
	}

	public static int unset(int x, int bit) {
		return x & ~(1 << bit);
	}

	public static int hiByte(int x) {
		return (x & 0xF0) >> 4;
	}

	public static int loByte(int x) {
		return x & 0x0F;
	}

	public static boolean isHiByteEqu(int x, int equHi) {
		return (x & 0xF0) >> 4 == equHi;
	}

	public static boolean isLoByteEqu(int x, int equLo) {
		return (x & 0x0F) == equLo;
	}
}
