/*
 * Broadcast receiver bound to one event id: when fired, it passes the id to the calculator if that
 * event exists. Then, even if that step throws, it unregisters itself from the calculator's
 * activity and calls terminer.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NextIdReceiver extends BroadcastReceiver
{
  final RecurrenceCalculator outer;
  final long nextId;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try {
      if(WDRendezVous.eventExists(this.nextId)) {
        this.outer.traiterNouvelId(this.nextId);
      }
    } finally {
      this.outer.activiteEnCours.unregisterReceiver(this);
      this.outer.terminer();
    }
  }

  NextIdReceiver(RecurrenceCalculator outer, long nextId)
  {
    this.outer = outer;
    this.nextId = nextId;
  }
}
