/*
 * Wraps an int in a Disposable; fromValue hands back the shared Disposable.ZERO for zero and a new
 * instance otherwise, and dispose does nothing.
 */
package fr.pcsoft.wdjava.ui.svg;

final class NumberValue implements Disposable {
   int value = 0;

   public static final NumberValue fromValue(int value)
   {
      return value == 0?Disposable.ZERO:new NumberValue(value);
   }

   final int getValue()
   {
      return value;
   }

   @Override
   public void dispose()
   {
   }

   /**
    * Constructs a NumberValue.
    * @param pValue the typed value.
    */
   NumberValue(int pValue)
   {
      value = pValue;
   }
}
