/*
 * Deferred date-change check: when run, it compares the date string captured before an edit with
 * the date's current string and tells the rendezvous observer only if they differ.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet de notification
 */
class DateChangeNotifier implements Runnable {
	final WDRendezVous			rendezVous;
	final String	strOldDate;
	final WDObjet	date;
	final EWDPropriete	propriete;
	final boolean	bFromWLangage;
	
	@Override
	public void run() {
		// Same text means the edit left the value unchanged, so no notification is sent.
		if (strOldDate.equals(date.getString())) {
			return;
		}
		rendezVous.observer.onPropertyChanged(rendezVous, propriete, bFromWLangage);
	}
	
	DateChangeNotifier(WDRendezVous rendezVous, String strOldDate, WDObjet date,
			EWDPropriete propriete, boolean bFromWLangage) {
		this.rendezVous = rendezVous;
		this.strOldDate = strOldDate;
		this.date = date;
		this.propriete = propriete;
		this.bFromWLangage = bFromWLangage;
	}
}
