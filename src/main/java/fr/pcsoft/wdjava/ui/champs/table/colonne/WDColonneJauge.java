/*
 * Read-only table column of gauges, excluded from search and filter. Style, images and range
 * settings go straight to the column's field. The gauge color is set on the field before the
 * window is created and becomes a column property change afterwards; it is read back as a
 * WDEntier4.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;

public class WDColonneJauge extends ColonneTable<WDJauge> {

	@Override
	protected WDJauge createChamp() {
		return new WDJauge(this);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	protected final void setStyleJauge(int style) {
		// Only the style is chosen here; the three other values are passed as -1 and the flag as
		// false.
		this.champ.setStyleJauge(style, -1, -1, -1, false);
	}

	@Override
	public void setCouleurJauge(int p_couleur) {
		if (isFenetreCree()){
			onColumnPropertyChanged(EWDPropriete.PROP_COULEURJAUGE, new WDEntier4(p_couleur));
		}
		else {
			this.champ.setCouleurJauge(p_couleur);
		}
	}

	@Override
	public WDEntier4 getCouleurJauge() {
		final WDObjet propertyValue=getColumnPropertyValue(EWDPropriete.PROP_COULEURJAUGE);
		// A property value that is not already a WDEntier4 is wrapped in a new one built from its
		// int value.
		return (propertyValue instanceof WDEntier4) ? ((WDEntier4)propertyValue) : new WDEntier4(propertyValue.getInt());
	}

	protected final void setImage(String p_fichier, int p_largeur, int p_hauteur, int p_optionsImage) {
		this.champ.setImage(p_fichier, p_largeur, p_hauteur, p_optionsImage);
	}

	protected final void setImageFond(String p_fichier, int p_largeur, int p_hauteur, int p_optionsImage) {
		this.champ.setImageFond(p_fichier, p_largeur, p_hauteur, p_optionsImage);
	}

	protected final void setParamJauge(int p_nbFraction, int p_valueMin, int p_valueMax, boolean p_bAfficherPourcentage, boolean p_masqueSiNulle) {
		this.champ.setParamJauge(p_nbFraction, p_valueMin, p_valueMax, p_bAfficherPourcentage, p_masqueSiNulle);
	}

}
