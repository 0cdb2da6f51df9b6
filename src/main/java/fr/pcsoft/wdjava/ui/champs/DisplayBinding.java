/*
 * Holds the borders and colours of a field's look. creerApparence builds one from a style
 * description, and release frees the borders it holds.
 */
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
	/** Couleur (WLangage) du libellé du champ ; -1 pour la laisser telle quelle. */
	public int couleurLibelle = -1;

	/** Apparence donnée par la description d'un style (..Style de saisie obligatoire, invalide) ; null si elle ne change rien. */
	public static DisplayBinding creerApparence(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		// There is nothing to apply when both borders are null and both colours have a non-zero
		// top byte, so the caller gets null instead of an empty binding.
		if (cadre == null && cadreInterne == null && (couleur & 0xFF000000) != 0 && (couleurFond & 0xFF000000) != 0) {
			return null;
		}
		DisplayBinding b = new DisplayBinding();
		b.exteriorBorder = cadre;
		b.interiorBorder = cadreInterne;
		// A colour is kept only when its top byte is zero; otherwise 0 is stored. For example,
		// 0x00FF0000 is kept and 0x01000000 becomes 0.
		b.textColor = (couleur & 0xFF000000) == 0 ? couleur : 0;
		b.backgroundColor = (couleurFond & 0xFF000000) == 0 ? couleurFond : 0;
		return b;
	}

	public void release() {
		// Each border is released once and its field is cleared, so a second release call does
		// nothing.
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
