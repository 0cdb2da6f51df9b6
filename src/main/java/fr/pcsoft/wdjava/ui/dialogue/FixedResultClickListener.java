/*
 * Click handler that, whichever button is pressed, stores a preset integer in the shared result.
 * It hands that same result object to the optional callback and then dismisses the dialog.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class FixedResultClickListener implements DialogInterface.OnClickListener {
   final WDMsgBoxManagerImpl manager;
   final WDEntier4           resultat;
   final int                 returnValue;
   final WDCallback          callback;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Unlike the boolean, yes/no and three-button handlers, the callback here runs before
      // dismiss().
      resultat.setValeur(returnValue);
      if (callback != null) {
         callback.execute(new WDObjet[] {resultat});
      }
      dialog.dismiss();
   }

   FixedResultClickListener(final WDMsgBoxManagerImpl manager, final WDEntier4 resultat, final int returnValue, final WDCallback callback) {
      this.manager = manager;
      this.resultat = resultat;
      this.returnValue = returnValue;
      this.callback = callback;
   }
}
