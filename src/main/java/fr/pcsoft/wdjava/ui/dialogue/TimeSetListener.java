/*
 * Writes the time chosen in a time picker into slot 0 of a caller-supplied array as a WDHeure with
 * seconds set to 0, e.g. 14:30 becomes WDHeure(14, 30, 0). No callback is run.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import fr.pcsoft.wdjava.core.types.WDHeure;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final WDMsgBoxManagerImpl manager;
   final WDHeure[]           resultat;

   @Override
   public void onTimeSet(TimePicker view, int hour, int minute) {
      resultat[0] = new WDHeure(hour, minute, 0);
   }

   TimeSetListener(final WDMsgBoxManagerImpl manager, final WDHeure[] resultat) {
      this.manager = manager;
      this.resultat = resultat;
   }
}
