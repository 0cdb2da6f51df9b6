/*
 * Stores the index of the tapped item in slot 0 of a caller-supplied one-element array, then
 * dismisses the dialog; the caller reads result[0] afterwards.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class ItemChoiceListener implements DialogInterface.OnClickListener {
   final WDMsgBoxManagerImpl manager;
   final int[]               result;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      result[0] = which;
      dialog.dismiss();
   }

   ItemChoiceListener(final WDMsgBoxManagerImpl manager, final int[] result) {
      this.manager = manager;
      this.result = result;
   }
}
