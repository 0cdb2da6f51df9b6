/*
 * Static helpers that join array elements with a separator, copy an array into a resized one of
 * the same element type, and test arrays for null or zero length.
 */
package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Array;

public class ArrayUtils {
	public static String join(final Object[] array, final String sep) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0, size = array.length; i < size; ++i) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	public static <T> T[] resize(final T[] oldArray, final int newSize, final boolean onlyGrow) {
		final int oldSize = oldArray.length;
		// The same array comes back when the size is unchanged or when onlyGrow forbids shrinking;
		// otherwise min(old, new) elements are copied, so 5 resized to 3 keeps the first 3, and 5
		// resized to 8 adds 3 null slots.
		if (oldSize != newSize && (newSize >= oldSize || !onlyGrow)) {
			final Object[] resizedArray = (Object[]) Array.newInstance(oldArray.getClass().getComponentType(), newSize);
			System.arraycopy(oldArray, 0, resizedArray, 0, Math.min(oldSize, newSize));
			return (T[]) resizedArray;
		}
		return oldArray;
	}

	public static boolean isEmpty(final Object[] oArray) {
		return oArray == null || oArray.length == 0;
	}

	public static boolean isEmpty(final byte[] bA) {
		return bA == null || bA.length == 0;
	}
}
