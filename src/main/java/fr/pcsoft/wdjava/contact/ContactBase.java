/*
 * Static entry points that open the device's contact screens to edit, create or pick a contact.
 * Each builds a ContactEditor, or a ContactCreator for creation, bound to the current activity. It
 * then either runs the task asynchronously with a callback found from the callback source, or runs
 * it synchronously and reloads the given WDContact from the returned id. Failures on the
 * synchronous path reach the caller as ContactException. startIntent launches an intent with this
 * class's fixed action for a given URI.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class ContactBase {
   /**
    * Action used by startIntent, built once at class load by stringToChars and then decodeChars.
    */
   private static final String intentAction = decodeChars(stringToChars(""));

   public static void editContact(WDContact contact, CallbackSource callbackSource) throws ContactException {
      WDCallback callback = null;
      // A callback is looked up only for a non-null, non-empty source; otherwise the edit runs
      // synchronously.
      if(callbackSource != null && !StringUtils.isEmpty(callbackSource.toString())) {
         callback = WDCallback.findCallbackFlag(callbackSource, -1, true);
      }

      long id = contact.getContactId();
      // The contact id is appended to the contacts content URI; ContactEditor ends an EDIT with an
      // error when this URI parses to a negative id.
      Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
      ContactEditor editor = new ContactEditor(ActivityProvider.getCurrentActivity(), ContactEditAction.EDIT, uri);
      if(callback != null) {
         // Returns at once; the outcome reaches the callback from ContactEditor.onFinished.
         editor.executeAsync(callback);
      } else {
         try {
            editor.execute();
         } catch (Exception e) {
            // A ContactException passes through unchanged so its error code is kept; any other
            // exception is wrapped with only its message.
            if(e instanceof ContactException) {
               throw (ContactException)e;
            }
            throw new ContactException(e.getMessage());
         }
      }
   }

   public static long createContact(WDContact contact, CallbackSource callbackSource) throws ContactException {
      WDCallback callback = null;
      if(callbackSource != null && !StringUtils.isEmpty(callbackSource.toString())) {
         callback = WDCallback.findCallbackFlag(callbackSource, -1, true);
      }

      ContactEditor editor = new ContactCreator(ActivityProvider.getCurrentActivity(), ContactEditAction.CREATE, ContactsContract.Contacts.CONTENT_URI, contact);
      if(callback != null) {
         editor.executeAsync(callback);
         // -1 here only means the id will arrive later through the callback.
         return -1L;
      }

      try {
         editor.execute();
         long id = editor.getResult().longValue();
         // A negative id means no contact was produced, so the passed contact is reloaded only for
         // a valid id and when it is not null.
         if(id >= 0L && contact != null) {
            contact.load(id, true);
         }
         return id;
      } catch (Exception e) {
         if(e instanceof ContactException) {
            throw (ContactException)e;
         }
         throw new ContactException(e.getMessage());
      }
   }

   public static long selectContact(WDContact contact) throws ContactException {
      // Always runs synchronously; for example, a result id of 42 leads to contact.load(42, true)
      // before 42 is returned.
      ContactEditor editor = new ContactEditor(ActivityProvider.getCurrentActivity(), ContactEditAction.SELECT, ContactsContract.Contacts.CONTENT_URI);
      try {
         editor.execute();
         long id = editor.getResult().longValue();
         if(id >= 0L && contact != null) {
            contact.load(id, true);
         }
         return id;
      } catch (Exception e) {
         if(e instanceof ContactException) {
            throw (ContactException)e;
         }
         throw new ContactException(e.getMessage());
      }
   }

   public static void pickContactAsync(CallbackSource callbackSource) throws ContactException {
      // The picked contact is delivered only through the callback; nothing is returned here.
      WDCallback callback = WDCallback.findCallbackFlag(callbackSource, -1, true);
      (new ContactEditor(ActivityProvider.getCurrentActivity(), ContactEditAction.SELECT, ContactsContract.Contacts.CONTENT_URI)).executeAsync(callback);
   }

   static void startIntent(Uri uri) throws ContactException {
      ActivityProvider.startActivity(new Intent(intentAction, uri), null);
   }

   /**
    * Flips the single character with mask 2 when the input has length one; longer or empty inputs
    * pass through unchanged.
    */
   private static char[] stringToChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         byte mask = 2;
         int masked = chars[0];
         masked ^= mask;
         chars[0] = (char)masked;
      }

      return chars;
   }

   // Removes the XOR mask from an encoded string.
   private static String decodeChars(char[] chars) {
      // Each character is XORed with one of five masks chosen by its index modulo 5, e.g. index 7
      // uses the mask for 7 % 5 = 2, and the result is interned.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 109;
            break;
         case 1:
            mask = 75;
            break;
         case 2:
            mask = 24;
            break;
         case 3:
            mask = 67;
            break;
         default:
            mask = 2;
         }

         int decoded = current ^ mask;
         chars[i] = (char)decoded;
      }

      return (new String(chars)).intern();
   }
}
