/*
 * Click handler that forwards every click on its view to the multimedia control's appelPCode with
 * code 1128.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.view.View;

class StopClickListener implements View.OnClickListener {

   final WDChampMultimedia multimedia;

   @Override
   public void onClick(View v) {
      multimedia.appelPCode(1128);
   }

   StopClickListener(WDChampMultimedia multimedia) {
      this.multimedia = multimedia;
   }
}
