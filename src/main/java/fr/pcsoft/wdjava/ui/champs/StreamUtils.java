package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Affichage d'un champ liste relié à un fichier (ListeAffiche) : réaffiche les éléments depuis une position,
 * amène un élément dans la partie visible.
 */
public interface StreamUtils {

	/** Réaffiche les éléments depuis la position (1..n) dans la source. */
	void listeAffiche(int position);

	/** Amène l'élément d'indice 1..n dans la partie visible. */
	void getPosition(int position) throws WDException;
}
