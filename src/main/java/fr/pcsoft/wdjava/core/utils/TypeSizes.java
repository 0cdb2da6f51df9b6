/*
 * Holds fixed size constants and gives byte-size estimates for strings, byte arrays and values
 * named by integer type codes.
 */
package fr.pcsoft.wdjava.core.utils;

public class TypeSizes {
	public static final int SIZE_A = 72;
	public static final int SIZE_B = 4;
	public static final int SIZE_C = 16;
	public static final int SIZE_D = 16;
	public static final int SIZE_E = 16;
	public static final int SIZE_F = 16;
	public static final int SIZE_G = 56;
	public static final int SIZE_H = 24;
	public static final int SIZE_I = 8;
	public static final int SIZE_J = 12;
	public static final int SIZE_K = 16;
	public static final int SIZE_L = 24;
	public static final int SIZE_M = 24;
	public static final int SIZE_N = 16;

	public static long stringSize(final String s) {
		if (s == null) {
			return 0L;
		}
		// Each char counts 2 on top of 38, so "abc" gives 44, while null gives 0.
		return 38 + s.length() * 2;
	}

	public static long byteArraySize(final byte[] ba) {
		// A 10-byte array gives 24.
		return 14 + ba.length;
	}

	// size in bytes of a value of the given type code, 0 if unknown
	public static int typeSize(final int type) {
		// Several codes share a size, e.g. 3 and 7 both give 2, while 24 alone gives 9 and 155
		// gives 32.
		switch (type) {
			case 1:
			case 4:
			case 8:
			case 16:
			case 19:
			case 28:
			case 30:
			case 36:
			case 37:
			case 111: {
				return 4;
			}
			case 2:
			case 6:
			case 17:
			case 81: {
				return 1;
			}
			case 3:
			case 7: {
				return 2;
			}
			case 5:
			case 9:
			case 12:
			case 14:
			case 26:
			case 27:
			case 150: {
				return 8;
			}
			case 24: {
				return 9;
			}
			case 10:
			case 13:
			case 25: {
				return 10;
			}
			case 151:
			case 154: {
				return 16;
			}
			case 155: {
				return 32;
			}
			default: {
				return 0;
			}
		}
	}
}
