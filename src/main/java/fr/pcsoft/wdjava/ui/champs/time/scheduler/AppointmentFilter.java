package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.rdv.WDRendezVous;

/**
 * Filtre sur les rendez-vous.
 */
public interface AppointmentFilter {
	/**
	 * Indique si l'élément est accepté par le filtre
	 * @param appointment : rendez-vous en cours d'analyse
	 * @return true si l'élément est accepté par le filtre
	 */
	boolean accept(WDRendezVous appointment);
}
