package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.Arrays;

public class FloatDeque implements Cloneable 
{
	private static final String tag;
	
	float[] elements;
	float fillValue;
	int head;
	int tail;
	
	/**
	 * Constructs a double-ended queue specifying an initial capacity and a fill value
	 * @param size initial capacity 
	 * @param fillValue value used to initialize array
	 */
	public FloatDeque(final int size, final float fillValue) 
	{
		head = 0;
		tail = -1;
		this.fillValue = 0.0F;
		elements = new float[Math.max(4, size)];
		this.fillValue = fillValue;
		if (this.fillValue != 0.0F) 
		{
			Arrays.fill(elements, 0, elements.length, this.fillValue);
		}
	}
	
	/**
	 * Constructs a double-ended queue specifying an initial capacity
	 * @param size 
	 */
	public FloatDeque(final int size) 
	{
		this(size, 0.0F);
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
	public void addLast(final float value) 
	{
		try 
		{
			if (tail == elements.length - 1) 
			{
				ensureCapacity(0);
			}
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		elements[++tail] = value;
	}

	/**
	 * Returns the first float value of the deque
	 * @return
	 */
	public float removeFirst() 
	{
		try 
		{
			if (head < tail) 
			{
				final float first = elements[head];
				elements[head++] = 0.0F;
				return first;
			}
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		if (head == tail) 
		{
			final float relt = elements[head];
			head = 0;
			tail = -1;
			return relt;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	/**
	 * Returns the last float value of the deque
	 * @return
	 */
	public float removeLast() 
	{
		try 
		{
			if (head < tail) 
			{
				final float last = elements[tail];
				elements[tail--] = 0.0F;
				return last;
			}
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		if (head == tail) 
		{
			final float relt = elements[tail];
			head = 0;
			tail = -1;
			return relt;
		}
		throw new ArrayIndexOutOfBoundsException();
	}	

	/**
	 * Returns the value to the end of the deque
	 * @return
	 */
	public float peekLast() 
	{
		try 
		{
			if (head <= tail) 
			{
				return elements[tail];
			}
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	/**
	 * Returns the value at the top of the dequeS
	 * @return
	 */
	public float peekFirst() 
	{
		try 
		{
			if (head <= tail) 
			{
				return elements[head];
			}
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Returns the minimum value
	 * @return
	 */
	public final float min() 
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
			return 0.0F;
		}
		float min = Float.MAX_VALUE;
		for (int n = head; n <= tail; ++n) 
		{
			final float current = elements[n];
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
	public final float max() 
	{
		int size;
		try 
		{
			size = size();
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
		}
		if (size == 0) 
		{
			return 0.0F;
		}
		float max = -Float.MAX_VALUE;
		for (int n = head; n <= tail; ++n) 
		{
			final float current = elements[n];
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
	public final void setAt(final float value, final int index) 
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
			catch (ArrayIndexOutOfBoundsException ex) 
			{
				throw ex;
			}
			final int localIndex = index + head;
			try 
			{
				elements[localIndex] = value;
				if (localIndex > tail) 
					tail = localIndex;
				return;
			} 
			catch (ArrayIndexOutOfBoundsException ex) 
			{
				throw ex;
			}
		}
		try 
		{
			throw new ArrayIndexOutOfBoundsException();
		} 
		catch (ArrayIndexOutOfBoundsException ex) 
		{
			throw ex;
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
			final float[] elementsCopy = new float[size];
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
			if (fillValue != 0.0F) 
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
	public float get (final int i)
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
	public final float[] toArray()
	{
		final float[] array = new float[size()];
		System.arraycopy(elements, head, array, 0, array.length);
		return array;
	}
	
	/**
	 * Returns a copy of this deque with its own copy of the array
	 */
	public FloatDeque copy() 
	{
		FloatDeque clone;
		try 
		{
			clone = (FloatDeque) super.clone();
			clone.elements = elements.clone();
		} 
		catch (CloneNotSupportedException ex) 
		{
			DebugAssertLog.printDebugAssert(tag, ex);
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
			int mask = 102;
			if (mod != 0) {
				if (mod != 1) {
					if (mod != 2) {
						if (mod == 3) {
							mask = 23;
						}
					} else {
						mask = 100;
					}
				} else {
					mask = 11;
				}
			} else {
				mask = 122;
			}
			charArray[i] = (char) (c ^ mask);
		}
		return new String(charArray).intern();
	}
	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] ^= 'f';
		}
		return charArray;
	}
}
