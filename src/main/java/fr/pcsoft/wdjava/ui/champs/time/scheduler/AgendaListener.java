package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

public interface AgendaListener {
	void refresh();
	void selectCell(Resource p_Cell);
	void clearSelection();
	void addRendezVous(WDRendezVous p_Rdv);
	void removeRendezVous(WDRendezVous p_Rdv);
	void deselectCell(Resource p_Cell);
}
