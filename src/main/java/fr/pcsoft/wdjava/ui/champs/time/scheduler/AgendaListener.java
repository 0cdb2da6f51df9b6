/*
 * Callback contract for observers of scheduler changes: slot changes, groups added or removed,
 * appointments added or removed, and a full clear.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface AgendaListener {
	void onSlotsChanged();
	void onGroupRemoved(CaptionItem p_Cell);
	void onCleared();
	void onRendezVousAdded(WDRendezVous p_Rdv);
	void onRendezVousRemoved(WDRendezVous p_Rdv);
	void onGroupAdded(CaptionItem p_Cell);
}
