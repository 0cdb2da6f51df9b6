/*
 * Growable list of doubles kept in one array, where the live elements occupy values[head..tail]
 * and an empty deque is always head 0, tail -1. Elements are appended at the back, removed from
 * either end by moving head or tail, and read or written by an index relative to head. When the
 * back reaches the end of the array, ensureCapacity either shifts the elements down to index 0 or
 * copies them into a larger array, and then fills the slots past tail with defaultValue when that
 * is non-zero.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.Arrays;

public class DoubleDeque implements Cloneable
{
   private final static String LOG_TAG = decodeString(prepareChars(""));

   double[] values;

   int    head = 0, tail = -1;

   double defaultValue = 0d;

   public DoubleDeque(int initialCapacity,double defaultValue)
   {
      // Capacity is at least 4, e.g. 0 or 2 give 4, so the size + size/2 growth in ensureCapacity
      // always adds slots.
      values = new double[Math.max(4,initialCapacity)];
      this.defaultValue = defaultValue;
      // The fill is skipped for 0.0 because a new array already holds zeros.
      if(this.defaultValue != 0.0)
      {
         Arrays.fill(values,0,values.length,this.defaultValue);
      }
   }

   public DoubleDeque(int initialCapacity)
   {
      this(initialCapacity,0d);
   }

   public final double max()
   {
      // An empty deque returns 0.0 rather than an extreme value; NaN elements never win a
      // comparison and are passed over.
      double max = 0.0;
      try
      {
         if(this.size() != 0)
         {
            max = -Double.MAX_VALUE;
            for(int i = head;i <= tail;i++)
            {
               double value = values[i];
               if(value > max)
               {
                  max = value;
               }
            }
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      return max;
   }

   public final double min()
   {
      // Mirrors max: 0.0 when empty, and NaN elements are passed over.
      double min = 0.0;
      try
      {
         if(this.size() != 0)
         {
            min = Double.MAX_VALUE;
            for(int i = head;i <= tail;i++)
            {
               double value = values[i];
               if(value < min)
               {
                  min = value;
               }
            }
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      return min;
   }

   // Grows the array (or compacts it in place) so that the content starts at index 0
   private final void ensureCapacity(int length)
   {
      int size = size();

      if(length == 0)
      {
         // A length of 0 asks for 1.5 times the current size, e.g. size 8 gives 12; when that does
         // not exceed the array length the elements are only shifted down.
         length = size + size / 2;
      }

      if(length > values.length)
      {
         double[] oldValues = values;
         values = new double[length];
         System.arraycopy(oldValues,head,values,0,size);
      }
      else
      {
         // System.arraycopy copies overlapping ranges correctly, so shifting down within the same
         // array needs no second array.
         System.arraycopy(values,head,values,0,size);
      }

      try
      {
         int oldTail = tail;
         oldTail -= head;
         // head becomes 0, so any index computed from the old head has to be rebased; set relies
         // on this.
         head = 0;
         tail = oldTail;
         if(defaultValue != 0.0)
         {
            int oldSize = tail + 1;
            // Also overwrites the stale copies that the shift down leaves past the new tail.
            Arrays.fill(values,oldSize,values.length,defaultValue);
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
   }

   public void pushBack(double value)
   {
      try
      {
         // Growth happens only when the back is full; slots freed before head are reclaimed by the
         // shift in ensureCapacity.
         if(tail == values.length - 1)
         {
            ensureCapacity(0);
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      values[++tail] = value;
   }

   public DoubleDeque copy()
   {
      DoubleDeque deque = null;
      try
      {
         deque = (DoubleDeque) clone();
         // clone copies the fields but shares the array, so the array is cloned separately to keep
         // the copy independent.
         deque.values = values.clone();
      }
      catch(CloneNotSupportedException e)
      {
         DebugAssertLog.logError(LOG_TAG,e);
         // Logs the error and returns this same instance rather than null.
         deque = this;
      }
      return deque;
   }

   public int size()
   {
      return tail - head + 1;
   }

   public double removeFirst()
   {
      double value = 0.0;
      try
      {
         if(head < tail)
         {
            value = values[head];
            // The vacated slot is set to 0.0 and head moves forward; the array never shrinks.
            values[head++] = 0.0;
         }
         else
         {
            if(head == tail)
            {
               value = values[head];
               // Removing the last element resets head and tail to 0 and -1, which keeps the empty
               // state the same after any removal.
               head = 0;
               tail = -1;
            }
            else
            {
               // An empty deque throws ArrayIndexOutOfBoundsException instead of returning a
               // value.
               throw new ArrayIndexOutOfBoundsException();
            }
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      return value;
   }

   public double removeLast()
   {
      double value = 0.0;
      try
      {
         if(head < tail)
         {
            value = values[tail];
            values[tail--] = 0.0;
         }
         else
         {
            if(head == tail)
            {
               value = values[tail];
               // Same reset as removeFirst when the last element goes.
               head = 0;
               tail = -1;
            }
            else
            {
               throw new ArrayIndexOutOfBoundsException();
            }
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      return value;
   }

   public double peekFirst()
   {
      try
      {
         if(head <= tail)
         {
            return values[head];
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      throw new ArrayIndexOutOfBoundsException();
   }

   public double peekLast()
   {
      try
      {
         if(head <= tail)
         {
            return values[tail];
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * The index is relative to head and may lie past the end; writing past tail moves tail there,
    * leaving the slots in between with whatever they held. E.g. head 2, length 8: set(v, 3) writes
    * values[5], while set(v, 10) grows the array to max(11, 12) = 12 slots and writes values[10].
    */
   public final void set(double value,int index)
   {
      try
      {
         if(index < 0)
         {
            throw new ArrayIndexOutOfBoundsException();
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}

      if(index + head < values.length)
      {
         index += head;
         try
         {
            values[index] = value;
            if(index > tail)
            {
               tail = index;
            }
         }catch (ArrayIndexOutOfBoundsException e){throw e;}
      }
      else
      {
         ensureCapacity(Math.max(index + 1,values.length + values.length / 2));
         // No head offset is added here because ensureCapacity has just moved head to 0.
         values[index] = value;
         tail = index;
      }
   }

   public double get(int index)
   {
      try
      {
         // Unlike set, get accepts only indices inside the current size.
         if((index < 0) || (index >= size()))
         {
            throw new ArrayIndexOutOfBoundsException();
         }
      }catch (ArrayIndexOutOfBoundsException e){throw e;}
      return values[index + head];
   }

   public void clear()
   {
      // Only the indices are reset; the old values stay in the array.
      head = 0;
      tail = -1;
   }

   public final double[] toArray()
   {
      // Copies only the live range, in order from head to tail; an empty deque gives a zero-length
      // array.
      double[] array = new double[size()];
      System.arraycopy(values,head,array,0,array.length);
      return array;
   }

   // XOR-decodes an obfuscated constant
   private static String decodeString(final char[] rgc)
   {
      final int dwLength = rgc.length;
      for(int pos = 0;dwLength > pos;pos++)
      {
         rgc[pos] ^= ((pos % 5) == 0 ? 127 : ((pos % 5) == 1 ? 6 : ((pos % 5) == 2 ? 111 : ((pos % 5) == 3 ? 13 : 80))));
      }
      return (new String(rgc)).intern();
   }

   private final static char[] prepareChars(String s)
   {
      final char[] rgc = s.toCharArray();
   if(rgc.length == 1){
      rgc[0] ^= 0x50;
   }
      return rgc;
   }

}
