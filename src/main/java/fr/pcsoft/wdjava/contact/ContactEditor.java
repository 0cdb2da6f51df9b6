/*
 * Background task that launches a system contact activity for one ContactEditAction and completes
 * with the resulting contact id. doWork checks an edit target, requests the permission the mode
 * needs, starts the activity for result and registers a ContactResultReceiver on the mode's
 * broadcast action. That receiver later completes or fails this task. onFinished then passes
 * success and either the contact or the error to any callback. prepareIntent is a hook that
 * subclasses can extend to add extras.
 */
package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

public class ContactEditor extends BackgroundTask<Long> {
   /**
    * Decoded once at class load: indexes 1 and 3 are passed as permissions, 2 as an error message
    * format and 0 as an intent extra key.
    */
   private static final String[] strings = new String[]{decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))};
   private Activity activity = null;
   private ContactEditAction mode = null;
   private Uri uri = null;

   public ContactEditor(Activity activity, ContactEditAction mode, Uri uri) {
      this.activity = activity;
      this.mode = mode;
      this.uri = uri;
   }

   @Override
   protected void doWork() {
      // A negative id ends the task with an error before any permission request or activity start.
      if(this.mode == ContactEditAction.EDIT && ContentUris.parseId(this.uri) < 0L) {
         this.finishWithError(new ContactException(MessageFormatter.format(strings[2], new String[0])));
         return;
      }

      try {
         // EDIT and CREATE request one permission, SELECT another; any other mode requests none.
         if(this.mode == ContactEditAction.EDIT || this.mode == ContactEditAction.CREATE) {
            AppManager.getInstance().requestPermissions(new String[]{strings[1]});
         } else if(this.mode == ContactEditAction.SELECT) {
            AppManager.getInstance().requestPermissions(new String[]{strings[3]});
         }
      } catch (PermissionException e) {
         // A refused permission is recorded with error code 101791, and the activity is not
         // started.
         this.setError(new ContactException(101791, e.getMessage()));
         return;
      }

      Intent intent = new Intent(this.mode.getIntentAction(), this.uri);
      this.prepareIntent(intent);
      ContactResultReceiver receiver = new ContactResultReceiver(this);
      // The receiver is registered after the activity is started and unregisters itself after its
      // first broadcast.
      this.activity.startActivityForResult(intent, this.mode.getRequestCode());
      // The export flag exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to broadcasts
      // from this app.
      if(Build.VERSION.SDK_INT >= 33) {
         this.activity.registerReceiver(receiver, new IntentFilter(this.mode.getAction()), Context.RECEIVER_NOT_EXPORTED);
      } else {
         this.activity.registerReceiver(receiver, new IntentFilter(this.mode.getAction()));
      }
   }

   protected void prepareIntent(Intent intent) {
      // Each listed mode sets the same boolean extra to true; subclasses may add more extras.
      if(this.mode == ContactEditAction.CREATE || this.mode == ContactEditAction.SELECT || this.mode == ContactEditAction.EDIT) {
         intent.putExtra(strings[0], true);
      }

   }

   @Override
   protected void onFinished() {
      super.onFinished();
      WDCallback callback = null;
      if(this.hasCallback()) {
         callback = this.getCallback();
      }

      if(callback != null) {
         // Success means no error was recorded: the callback then gets true and a WDContact for
         // the result id, otherwise false and an error object wrapping an empty WDContact.
         boolean success = !this.hasFailed();
         Object instance;
         if(success) {
            instance = new WDInstance(new WDContact(this.getResult().longValue()));
         } else {
            instance = new WDErrorObjet(new WDContact(), this.getError());
         }

         callback.execute(new WDObjet[]{new WDBooleen(success), (WDObjet)instance});
      }

   }

   // Gives the result receiver access to the activity it was registered on.
   static Activity getActivity(ContactEditor editor) {
      return editor.activity;
   }

   /**
    * Flips the character with mask 22 only for a one-character input.
    */
   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         byte mask = 22;
         int masked = chars[0];
         masked ^= mask;
         chars[0] = (char)masked;
      }

      return chars;
   }

   // Removes the XOR mask from an encoded string.
   private static String decodeChars(char[] chars) {
      // Masks repeat every five characters, picked by index % 5.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 71;
            break;
         case 1:
            mask = 98;
            break;
         case 2:
            mask = 61;
            break;
         case 3:
            mask = 103;
            break;
         default:
            mask = 22;
         }

         int decoded = current ^ mask;
         chars[i] = (char)decoded;
      }

      return (new String(chars)).intern();
   }
}
