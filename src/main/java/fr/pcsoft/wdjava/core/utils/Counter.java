/*
 * Holds an integer count that starts at a given value and moves by one per call.
 */
package fr.pcsoft.wdjava.core.utils;

class Counter {
   int count = 0;

   public Counter(int i ) {
      count = i;
   }

   public final void decrement() {
      --count;
   }

   public final int getCount() {
      return count;
   }

   public final void increment() {
      ++count;
   }
}
