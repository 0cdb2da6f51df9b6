/*
 * Broadcast receiver that finishes one ContactEditor from the result broadcast. A status extra of
 * -1, the value of Activity.RESULT_OK, completes the task with the contact id read from a long
 * extra. Any other status fails the task with a ContactException.
 */
package fr.pcsoft.wdjava.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class ContactResultReceiver extends BroadcastReceiver {
   final ContactEditor editor;
   /**
    * Indexes 0 and 2 are extra keys and index 1 is a message format, decoded once at class load.
    */
   private static final String[] strings = new String[]{decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))};

   ContactResultReceiver(ContactEditor editor) {
      super();
      this.editor = editor;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      try {
         if(intent.getIntExtra(strings[2], 0) == -1) {
            // A missing id extra yields -1, which ContactBase treats as no contact.
            this.editor.completeWith(Long.valueOf(intent.getLongExtra(strings[0], -1L)));
         } else {
            this.editor.finishWithError(new ContactException(MessageFormatter.format(strings[1], new String[0])));
         }
      } finally {
         // The receiver only waits for a single result.
         ContactEditor.getActivity(this.editor).unregisterReceiver(this);
      }
   }

   /**
    * Flips a one-character input with mask 127; other lengths pass through unchanged.
    */
   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         int masked = 127 ^ chars[0];
         chars[0] = (char)masked;
      }

      return chars;
   }

   // Removes the XOR mask from an encoded string.
   private static String decodeChars(char[] chars) {
      // The mask is picked by index % 5.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 115;
            break;
         case 1:
            mask = 36;
            break;
         case 2:
            mask = 77;
            break;
         case 3:
            mask = 1;
            break;
         default:
            mask = 127;
         }

         chars[i] = (char)(current ^ mask);
      }

      return (new String(chars)).intern();
   }
}
