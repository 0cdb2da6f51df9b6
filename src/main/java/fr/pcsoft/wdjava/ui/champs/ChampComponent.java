package fr.pcsoft.wdjava.ui.champs;

/**
 * Composant d'un champ, tel que le voient les écouteurs de ses changements.
 */
public interface ChampComponent {

	/** Options d'ancrage du champ (bits : 8 largeur ancrée au contenu, 7 hauteur ancrée au contenu...). */
	int getAnchorOptions();
}
