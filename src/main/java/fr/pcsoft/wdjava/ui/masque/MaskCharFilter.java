package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

interface MaskCharFilter {
	/**
	 * Filtre une chaîne de texte avant son ajout dans le champ.
	 *
	 * @param wd   contenu ajouté
	 * @param pos  position du curseur
	 * @param jdat composant source
	 * @return texte filtré
	 */
	public String filter(String wd, int pos, ChampSaisissable jdat);
}
