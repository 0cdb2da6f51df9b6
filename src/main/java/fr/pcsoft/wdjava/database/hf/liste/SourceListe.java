package fr.pcsoft.wdjava.database.hf.liste;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Source de valeurs d'un champ liée à un fichier de données (saisie assistée sur fichier...) : elle parcourt les
 * valeurs de sa rubrique, éventuellement filtrées.
 */
public interface SourceListe {

	/**
	 * Parcours des valeurs de la source.
	 *
	 * @param depuisDebut le parcours part de la première valeur
	 * @param filtre texte que les valeurs doivent commencer par (mode 2) ou contenir (mode 64) ; null : toutes
	 * @param mode 2 « commence par », 64 « contient »
	 * @param sansDoublon une valeur n'est rendue qu'une fois
	 */
	IWDParcours parcourir(boolean depuisDebut, String filtre, int mode, boolean sansDoublon);
}
