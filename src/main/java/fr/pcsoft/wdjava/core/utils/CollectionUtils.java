/*
 * List and collection helpers: an in-place heap sort, bounds-checked move and swap, and copying an
 * IWDCollection into WDObjet or String arrays. sort first makes the list a max-heap by calling
 * siftDown from the last parent back to the root. It then repeatedly swaps the root, the largest
 * element, to the end of the shrinking heap and sifts the new root down, giving ascending order
 * under the comparator. A CodedException from swap inside sort is caught and logged rather than
 * thrown, which stops the sort where it was.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils {
	private static final String strings = decodeChars(toXorChars(""));

	// heap sort
	public static <T> void sort(final List<T> list, final Comparator<T> comparator) {
		try {
			int n;
			try {
				final int i = n = list.size();
				for (int i2 = n / 2 - 1; i2 >= 0; --i2) {
					try {
						siftDown(list, comparator, i, i2);
					} catch (CodedException e) {
						throw e;
					}
				}
				// Each pass puts the current maximum at index n and shrinks the heap to 0..n-1:
				// for [3,1,2] the heap is already valid, so 3 goes to index 2, then 2 to index 1,
				// leaving [1,2,3]. Equal elements may change order.
				n = i - 1;
				while (n >= 0) {
					try {
						swap(list, 0, n);
						siftDown(list, comparator, n, 0);
						--n;
					} catch (CodedException e2) {
						throw e2;
					}
				}
			} catch (CodedException e3) {
				throw e3;
			}
		} catch (final CodedException cdee) {
			DebugAssertLog.logError(strings, cdee);
		}
	}

	/**
	 * Both indices are checked against the size before removal, and the element ends exactly at
	 * index to: move(0, 2) on [a,b,c,d] gives [b,c,a,d]. Equal indices return before any check,
	 * even when out of range.
	 */
	public static final void move(final List list, final int from, final int to) throws CodedException {
		if (from == to) {
			return;
		}
		try {
			if (from < 0 || from >= list.size()) {
				throw new CodedException(from);
			}
		} catch (CodedException e) {
			throw e;
		}
		try {
			if (to < 0 || to >= list.size()) {
				throw new CodedException(to);
			}
		} catch (CodedException e2) {
			throw e2;
		}
		final Object o = list.remove(from);
		list.add(to, o);
	}

	public static final WDObjet[] toArray(final IWDCollection collection) {
		final int l = (int) collection.getNbElementTotal();
		final WDObjet[] out = new WDObjet[l];
		for (int i = 0; i < l; ++i) {
			out[i] = collection.getElementByIndice(i);
		}
		return out;
	}

	public static final void swap(final List list, final int i1, final int i2) throws CodedException {
		// As in move, equal indices return before the bounds checks.
		if (i1 == i2) {
			return;
		}
		try {
			if (i1 < 0 || i1 >= list.size()) {
				throw new CodedException(i1);
			}
		} catch (CodedException e) {
			throw e;
		}
		try {
			if (i2 < 0 || i2 >= list.size()) {
				throw new CodedException(i2);
			}
		} catch (CodedException e2) {
			throw e2;
		}
		Collections.swap(list, i1, i2);
	}

	public static final String[] toStringArray(final IWDCollection collection) {
		final int l = (int) collection.getNbElementTotal();
		final String[] out = new String[l];
		for (int i = 0; i < l; ++i) {
			out[i] = collection.getElementByIndice(i).getString();
		}
		return out;
	}

	private static <T> void siftDown(final List<T> list, final Comparator<T> comparator, final int n, final int i) throws CodedException {
		// Children of i are looked at as 2i+1 and 2i+2, and only when below n, so the slots from n
		// on, already placed by sort, are left alone.
		final int left = 2 * i;
		int nextIndex = i;
		int right = left + 1;
		leftChild:
		{
			if (right < n) {
				if (comparator.compare(list.get(right), list.get(i)) <= 0) {
					break leftChild;
				}
				nextIndex = right;
			}
		}
		right = left + 2;
		rightChild:
		{
			if (right < n) {
				if (comparator.compare(list.get(right), list.get(nextIndex)) <= 0) {
					break rightChild;
				}
				nextIndex = right;
			}
		}
		try {
			// A child that compares strictly greater is swapped up and the sift continues from its
			// old index; a tie (compare ≤ 0) stops it.
			if (nextIndex != i) {
				swap(list, i, nextIndex);
				siftDown(list, comparator, n, nextIndex);
			}
		} catch (CodedException e3) {
			throw e3;
		}
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decodeChars(final char[] value) {
		final int length = value.length;
		for (int i = 0; length > i; i++) {
			final char c = value[i];
			value[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 50 : 111 : 42 : 15 : 117));
		}
		return new String(value).intern();
	}

	private static char[] toXorChars(final String value) {
		final char[] t = value.toCharArray();
		if (t.length == 1) {
			t[0] = (char) (t[0] ^ (char) 50);
		}
		return t;
	}
}
