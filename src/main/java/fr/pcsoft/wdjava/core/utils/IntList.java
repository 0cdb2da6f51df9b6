/*
 * Growable int list stored in data between head and tail inclusive, so it can lose elements at
 * either end and gain them at the end. The empty state is tail = head - 1, which clear and the
 * one-element removals restore as 0 and -1. push calls grow when tail reaches the array end, and
 * grow also slides the content back to index 0, so get and set take indices counted from head. The
 * constructor and grow fill free slots with fillValue when it is not 0.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.Arrays;

public class IntList implements Cloneable {
	private static final String strings = decodeChars(toXorChars(""));
	int[] data;
	int head;
	int tail;
	int fillValue;

	public int size() {
		// With head 2 and tail 5 this gives 4, and the empty state gives 0.
		return this.tail - this.head + 1;
	}

	public int last() {
		try {
			if (this.head <= this.tail) {
				return this.data[this.tail];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	// compacts the content to the start of the array, growing it if needed
	private final void grow(final int capacity) {
		int newLength = capacity;
		// Capacity 0 means growth by half, so 4 elements ask for 6 slots. When that fits, as with
		// head 2 and tail 3 in 4 slots asking for 3, the content only moves down in place.
		if (newLength == 0) {
			final int size = this.size();
			newLength = size + size / 2;
		}
		if (newLength > this.data.length) {
			final int[] newData = new int[newLength];
			System.arraycopy(this.data, this.head, newData, 0, this.size());
			this.data = newData;
		} else {
			System.arraycopy(this.data, this.head, this.data, 0, this.size());
		}
		try {
			this.tail -= this.head;
			this.head = 0;
			if (this.fillValue != 0) {
				Arrays.fill(this.data, this.tail + 1, this.data.length, this.fillValue);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public int pop() {
		try {
			// With two or more elements the tail slot is zeroed and tail steps back; with exactly
			// one the list resets to empty, and an empty list throws
			// ArrayIndexOutOfBoundsException.
			if (this.head < this.tail) {
				final int r = this.data[this.tail];
				this.data[this.tail--] = 0;
				return r;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		if (this.head != this.tail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		final int r = this.data[this.tail];
		this.head = 0;
		this.tail = -1;
		return r;
	}

	public int removeFirst() {
		try {
			// Works like pop at the front: head advances past a zeroed slot until one element
			// remains.
			if (this.head < this.tail) {
				final int r = this.data[this.head];
				this.data[this.head++] = 0;
				return r;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		if (this.head != this.tail) {
			throw new ArrayIndexOutOfBoundsException();
		}
		final int r = this.data[this.head];
		this.head = 0;
		this.tail = -1;
		return r;
	}

	public int first() {
		try {
			if (this.head <= this.tail) {
				return this.data[this.head];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public void clear() {
		this.head = 0;
		this.tail = -1;
	}

	public IntList copy() {
		try {
			final IntList a = (IntList) this.clone();
			// clone copies only the fields, so the int array is cloned as well to keep the copy
			// from sharing storage.
			a.data = this.data.clone();
			return a;
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logError(strings, e);
			return this;
		}
	}

	public int get(final int indice) {
		try {
			if (indice < 0 || indice >= this.size()) {
				throw new ArrayIndexOutOfBoundsException();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return this.data[indice + this.head];
	}

	public IntList(final int capacity, final int fillerWith) {
		this.head = 0;
		this.tail = -1;
		this.fillValue = 0;
		// At least 4 slots are allocated, even for a capacity of 0 or below.
		this.data = new int[Math.max(4, capacity)];
		this.fillValue = fillerWith;
		if (this.fillValue != 0) {
			Arrays.fill(this.data, 0, this.data.length, this.fillValue);
		}
	}

	public void push(final int i) {
		try {
			if (this.tail == this.data.length - 1) {
				this.grow(0);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		this.data[++this.tail] = i;
	}

	public final int max() {
		int max;
		try {
			final int size = this.size();
			// An empty list gives 0, the same as a list whose maximum is 0; min does likewise.
			if (size == 0) {
				return 0;
			}
			max = Integer.MIN_VALUE;
			for (int i = this.head; i <= this.tail; ++i) {
				if (this.data[i] > max) {
					max = this.data[i];
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return max;
	}

	public final int min() {
		int min;
		try {
			final int size = this.size();
			if (size == 0) {
				return 0;
			}
			min = Integer.MAX_VALUE;
			for (int i = this.head; i <= this.tail; ++i) {
				if (this.data[i] < min) {
					min = this.data[i];
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
		return min;
	}

	public final int[] toArray() {
		final int[] out = new int[this.size()];
		System.arraycopy(this.data, this.head, out, 0, out.length);
		return out;
	}

	public final void set(final int v, final int indice) {
		if (indice < 0) {
			try {
				throw new ArrayIndexOutOfBoundsException();
			} catch (ArrayIndexOutOfBoundsException e) {
				throw e;
			}
		}
		try {
			// Writing past the array reallocates to the larger of indice + 1 and 1.5 times the
			// length, which resets head to 0 so data[indice] is the right slot. With 4 slots,
			// set(v, 10) allocates 11 and makes tail 10, and the slots in between hold fillValue
			// or 0.
			if (this.head + indice >= this.data.length) {
				this.grow(Math.max(indice + 1, this.data.length + this.data.length / 2));
				this.data[indice] = v;
				this.tail = indice;
				return;
			}
		} catch (ArrayIndexOutOfBoundsException e2) {
			throw e2;
		}
		final int n = indice + this.head;
		try {
			this.data[n] = v;
		} catch (ArrayIndexOutOfBoundsException e3) {
			throw e3;
		}
		// An in-range write past tail extends the list to that index; skipped slots keep their
		// current contents.
		if (n > this.tail) {
			this.tail = n;
		}
	}

	public IntList(final int capacity) {
		this(capacity, 0);
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decodeChars(final char[] value) {
		final int length = value.length;
		for (int i = 0; length > i; i++) {
			final char c = value[i];
			value[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 31 : 32 : 76 : 33 : 46));
		}
		return new String(value).intern();
	}

	private static char[] toXorChars(final String value) {
		final char[] t = value.toCharArray();
		if (t.length == 1) {
			t[0] = (char) (t[0] ^ (char) 31);
		}
		return t;
	}
}
