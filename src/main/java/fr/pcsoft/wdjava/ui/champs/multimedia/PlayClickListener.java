/*
 * Click handler that forwards every click on its view to the multimedia control's appelPCode with
 * code 1129.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

   final WDChampMultimedia multimedia;

   PlayClickListener(WDChampMultimedia multimedia) {
      this.multimedia = multimedia;
   }

   @Override
   public void onClick(View v) {
      multimedia.appelPCode(1129);
   }
}
