/*
 * Contact error raised by this package that can carry a numeric error code, which stays 0 unless
 * set through the int constructor.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class ContactException extends ExecutionListener {
   private int errorCode = 0;

   public ContactException(String message) {
      super(message);
   }

   public ContactException(String message, String details) {
      super(message, details);
   }

   public ContactException(int errorCode, String message) {
      super(message);
      this.errorCode = errorCode;
   }

   @Override
   public int getErrorCode() {
      return this.errorCode;
   }
}
