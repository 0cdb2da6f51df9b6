/*
 * Receives broadcast intents for a BluetoothAdapterManager and forwards adapter state changes to
 * its stateCallback. The new and previous states are read from the intent extras named in EXTRA
 * and converted with toWDState. The callback gets only as many parameters as it declares.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

class CallbackBroadcastReceiver extends BroadcastReceiver {
   /**
    * Extra names: index 0 holds the new state, index 1 the previous one.
    */
   static private final String[] EXTRA = {decode(prepare("")),
                                          decode(prepare("")),
                                          };

   final private BluetoothAdapterManager adapterManager;

   CallbackBroadcastReceiver(BluetoothAdapterManager manager) {
      adapterManager = manager;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Réception des informations depuis l'intent
      if (adapterManager.stateCallback != null) {
         // -1 is the default when the extra is absent, and it is still passed through toWDState.
         int newState = intent.getIntExtra(EXTRA[0], -1);
           
         int nbParam = adapterManager.stateCallback.getParameterCount();
         
         // Sized to the callback's declared parameter count; with zero parameters the callback
         // runs with an empty array.
         WDObjet[] p = new WDObjet[nbParam];
         
         if (nbParam >= 1) {
            p[0] = WDCallback.fromInt(adapterManager.toWDState(newState));
         }
         
         if (nbParam >= 2) {
            // The previous state is read only when a second parameter exists; any slots past the
            // second stay null.
            int prevState = intent.getIntExtra(EXTRA[1], -1);
            p[1] = WDCallback.fromInt(adapterManager.toWDState(prevState));
         }

         adapterManager.stateCallback.execute(p);
      }
   }

   // Decodage XOR des chaines
   static private String decode(final char[] chars) {
      final int length = chars.length;
      for (int n = 0; length > n; n++) {
         final int k = n % 5;
         final int key = (k == 0) ? 112 : (k == 1) ? 110 : (k == 2) ? 85 : (k == 3) ? 76 : 22;
         chars[n] = (char) (chars[n] ^ key);
      }
      return new String(chars).intern();
   }

   static private char[] prepare(final String text) {
      final char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x16;
      }
      return chars;
   }

}
