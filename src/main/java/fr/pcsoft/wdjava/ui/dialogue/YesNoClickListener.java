/*
 * Turns a dialog click into 1 for the positive button and 0 for any other index, including
 * neutral, and stores it in the shared result. It then dismisses the dialog and passes that same
 * result object to the optional callback.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class YesNoClickListener implements DialogInterface.OnClickListener {
   final WDMsgBoxManagerImpl manager;
   final WDEntier4           resultat;
   final WDCallback          callback;

   YesNoClickListener(final WDMsgBoxManagerImpl manager, final WDEntier4 resultat, final WDCallback callback) {
      this.manager = manager;
      this.resultat = resultat;
      this.callback = callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (DialogInterface.BUTTON_POSITIVE == which) {
         resultat.setValeur(1);
      }
      else {
         resultat.setValeur(0);
      }
      dialog.dismiss();
      if (callback != null) {
         callback.execute(new WDObjet[] {resultat});
      }
   }
}
