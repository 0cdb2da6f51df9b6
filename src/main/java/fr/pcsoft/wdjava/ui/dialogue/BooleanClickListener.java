/*
 * Dialog button handler that turns a click into a boolean: the positive button stores true in the
 * shared WDBooleen and any other button stores false. The dialog is then dismissed and the
 * optional callback is run with the answer.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class BooleanClickListener implements DialogInterface.OnClickListener {
   final WDMsgBoxManagerImpl manager;
   final WDBooleen           resultat;
   final WDCallback          callback;

   BooleanClickListener(final WDMsgBoxManagerImpl manager, final WDBooleen resultat, final WDCallback callback) {
      this.manager = manager;
      this.resultat = resultat;
      this.callback = callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (DialogInterface.BUTTON_POSITIVE == which) {
         resultat.setValeur(true);
      }
      else {
         resultat.setValeur(false);
      }
      dialog.dismiss();
      if (callback != null) {
         // The callback gets a new integer built from the boolean rather than the WDBooleen
         // itself, e.g. true becomes WDEntier4(1).
         callback.execute(new WDObjet[] {new WDEntier4(resultat.getBoolean() ? 1 : 0)});
      }
   }
}
