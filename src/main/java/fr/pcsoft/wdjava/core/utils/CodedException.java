/*
 * Checked exception holding an integer errorCode fixed at construction; getErrorCode returns it
 * unchanged, while getErrorMessage returns an int, the code passed through
 * DataConverter.toOneBased, not text.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;

public final class CodedException extends Exception
{
   private int errorCode = 0;

   public CodedException(int errorCode)
   {
      this.errorCode = errorCode;
   }

   public final int getErrorCode()
   {
      return errorCode;
   }

   public final int getErrorMessage()
   {
      return DataConverter.toOneBased(errorCode);
   }
}
