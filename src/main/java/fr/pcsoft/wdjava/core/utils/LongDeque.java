package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.Arrays;

public class LongDeque implements Cloneable 
{
	private static final String tag;
	
	long[] elements;
	long fillValue;
	int head;
	int tail;
	
	/**
	 * Constructs a double-ended queue specifying an initial capacity and a fill value
	 * @param size initial capacity 
	 * @param fillValue value used to initialize array
	 */
	public LongDeque(final int size, final long fillValue)
	{
		head = 0;
		tail = -1;
		this.fillValue = 0;
		elements = new long[Math.max(4, size)];
		this.fillValue = fillValue;
		if (this.fillValue != 0) 
		{
			Arrays.fill(elements, 0, elements.length, this.fillValue);
		}
	}
	
	/**
	 * Constructs a double-ended queue specifying an initial capacity
	 * @param size 
	 */
	public LongDeque (final int size)
	{
		this(size, 0);
	}
	
	/**
	 * Returns the number of elements in this collection
	 * @return
	 */
	public int size() 
	{
		return 1 + (tail - head);
	}

	/**
	 * Add value at the end of the deque
	 * @param value
	 */
	public void addLast(final long value)
	{
		try 
		{
			if (tail == elements.length - 1) 
			{
				ensureCapacity(0);
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		elements[++tail] = value;		
	}

	/**
	 * Returns the first long value of the deque
	 * @return
	 */
	public long removeFirst()
	{
		try 
		{
			if (head < tail) 
			{
				final long first = elements[head];
				elements[head++] = 0;
				return first;
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		if (head == tail) 
		{
			final long top=elements[head];
			head = 0;
			tail = -1;
			return top;
		}
		throw new ArrayIndexOutOfBoundsException();
	}	

	/**
	 * Returns the last long value of the deque
	 * @return
	 */
	public long removeLast()
	{
		try 
		{
			if (head < tail) 
			{
				final long last = elements[tail];
				elements[tail--] = 0;
				return last;
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		if (head == tail) 
		{
			final long last = elements[tail];
			head = 0;
			tail = -1;
			return last;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	/**
	 * Returns the value to the end of the deque
	 * @return
	 */
	public long peekLast()
	{
		try 
		{
			if (head <= tail) 
			{
				return elements[tail];
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Returns the value at the top of the deque
	 * @return
	 */
	public long peekFirst()
	{
		try
		{
			if (head <= tail)
			{
				return elements[head];
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw e;
		}
		throw new ArrayIndexOutOfBoundsException();
	}	
	
	/**
	 * Returns the minimum value
	 * @return
	 */
	public final long min() 
	{
		int size;
		try 
		{
			size = size();
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		if (size == 0) 
		{
			return 0;
		}
		long min = Long.MAX_VALUE;
		for (int n = head; n <= tail; ++n) 
		{
			final long current = elements[n];
			if (current < min) 
			{
				min = current;
			}
		}
		return min;
	}
	
	/**
	 * Returns the maximum value
	 * @return
	 */
	public final long max() 
	{
		int size;
		try 
		{
			size = size();
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		if (size == 0) 
		{
			return 0;
		}
		long max = Long.MIN_VALUE;
		for (int i = head; i <= tail; ++i) 
		{
			final long current = elements[i];
			if (current > max) 
			{
				max = current;
			}
		}
		return max;
	}

	/**
	 * Set the value at index relative to the deque head
	 * @param value
	 * @param index
	 */
	public final void setAt(final long value, final int index) 
	{
		if (index >= 0) 
		{
			try 
			{
				if (head + index >= elements.length) 
				{
					ensureCapacity(Math.max(index + 1, elements.length + elements.length / 2));
					elements[index] = value;
					tail = index;
					return;
				}
			} 
			catch (ArrayIndexOutOfBoundsException e) 
			{
				throw e;
			}
			final int localIndex = index + head;
			try 
			{
				elements[localIndex] = value;
				if (localIndex > tail) 
				{
					tail = localIndex;
				}
				return;
			} 
			catch (ArrayIndexOutOfBoundsException e) 
			{
				throw e;
			}
		}
		try 
		{
			throw new ArrayIndexOutOfBoundsException();
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
	}

	/**
	 * Moves the elements to the start of the array, growing it when the requested capacity is larger
	 * @param size requested capacity (0: current size plus half)
	 */
	private final void ensureCapacity(int size) 
	{		
		if (size == 0) 
		{
			final int currentSize = size();
			size = currentSize + currentSize / 2;			
		}
		if (size > elements.length) 
		{
			final long[] elementsCopy = new long[size];
			System.arraycopy(elements, head, elementsCopy, 0, size());
			elements = elementsCopy;
		}
		else 
		{
			System.arraycopy(elements, head, elements, 0, size());
		}
		try 
		{
			tail -= head;
			head = 0;
			if (fillValue != 0) 
			{
				Arrays.fill(elements, tail + 1, elements.length, fillValue);
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
	}
	
	/**
	 * Returns the value at the specified index
	 * @param i
	 * @return
	 */
	public long get (final int i)
	{
		try 
		{
			if (i < 0 || i >= size()) 
			{
				throw new ArrayIndexOutOfBoundsException();
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) 
		{
			throw e;
		}
		return elements[i + head];		
	}
	
	/**
	 * Returns the underlying array as a new array
	 * @return
	 */
	public final long[] toArray() 
	{
		final long[] array = new long[size()];
		System.arraycopy(elements, head, array, 0, array.length);
		return array;
	}
	
	/**
	 * Returns a copy of this deque with its own copy of the array
	 */
	public LongDeque copy() 
	{
		LongDeque clone;
		try 
		{
			clone = (LongDeque) super.clone();
			clone.elements = elements.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			DebugAssertLog.printDebugAssert(tag, e);
			return this;
		}
		return clone;
	}
	
	static {
		tag = decrypt(toChars(""));
	}
	private static String decrypt(char[] charArray) {
		int len = charArray.length;
		for (int i = 0; len > i; ++i) {
			char c = charArray[i];
			int mod = i % 5;
			int mask = 16;
			if (mod != 0) {
				if (mod != 1) {
					if (mod != 2) {
						if (mod == 3) {
							mask = 94;
						}
					} else {
						mask = 22;
					}
				}
			} else {
				mask = 81;
			}
			charArray[i] = (char) (c ^ mask);
		}
		return new String(charArray).intern();
	}
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= '\u0010';
		}
		return charArray;
	}
}
