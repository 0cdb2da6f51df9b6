/*
 * Maps a click in a three-button dialog to an integer in the shared result: positive gives 1,
 * negative gives 0 and neutral gives 2. Any other button index triggers a debug failure. The
 * dialog is then dismissed, and the optional callback receives the same result object, so it sees
 * the value just set.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class ThreeButtonClickListener implements DialogInterface.OnClickListener {
   /**
    * Assertion text built once at class load through toCharBuffer and then decode.
    */
   private static final String errorMessage = decode(toCharBuffer(""));
   final WDMsgBoxManagerImpl manager;
   final WDEntier4           resultat;
   final WDCallback          callback;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
         resultat.setValeur(1);
         break;
      case DialogInterface.BUTTON_NEGATIVE:
         resultat.setValeur(0);
         break;
      case DialogInterface.BUTTON_NEUTRAL:
         resultat.setValeur(2);
         break;
      default:
         // If alwaysFail returns, the result keeps its previous value, and the dialog is still
         // dismissed and the callback still run below.
         DebugAssertLog.alwaysFail(errorMessage);
      }
      dialog.dismiss();
      if (callback != null) {
         callback.execute(new WDObjet[] {resultat});
      }
   }

   ThreeButtonClickListener(final WDMsgBoxManagerImpl manager, final WDEntier4 resultat, final WDCallback callback) {
      this.manager = manager;
      this.resultat = resultat;
      this.callback = callback;
   }
   
   /**
    * Overwrites the array in place, XOR-ing each character with one of five keys cycling by index
    * modulo 5, and returns the interned String.
    */
   private static String decode(char[] in) {
      final int iSize = in.length;
      for(int i = 0; iSize > i; i++) {
         final char c = in[i];
         in[i] = (char) (c ^ (0 == (i % 5)?'S':(1 == (i % 5)?26:(2 == (i % 5)?122:(3 == (i % 5)?104:88)))));
      }
      return (new String(in)).intern();
   }
   /**
    * Only a one-character input is changed, by XOR with 'S'; other lengths come back unchanged.
    */
   private static char[] toCharBuffer(String s) {
      final char[] b = s.toCharArray();
      if (1 == b.length) {
         final int c = (int) b[0];
         final int k = 'S';
         b[0] = (char) (c ^ k);
      }
      return b;
   }
}
