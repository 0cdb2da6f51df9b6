package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Apparence d'un champ appliquée pendant l'affichage d'un message de saisie (cadres, couleurs), ou
 * apparence d'origine mémorisée pour être rétablie ensuite (voir {@link ChampDisplay#applyBinding}).
 */
public class DisplayBinding {
	public Border exteriorBorder = null;
	public Border interiorBorder = null;
	public int backgroundColor = 0;
	public int textColor = 0;

	public void release() {
		if (exteriorBorder != null) {
			exteriorBorder.release();
			exteriorBorder = null;
		}
		if (interiorBorder != null) {
			interiorBorder.release();
			interiorBorder = null;
		}
	}
}
