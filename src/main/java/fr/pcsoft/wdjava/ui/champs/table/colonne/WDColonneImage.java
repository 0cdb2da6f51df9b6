/*
 * Table column of images, excluded from search and filter. Position, symmetry and transparency go
 * straight to the field. Image mode and left indent are set on the field before the window is
 * created and become column property changes afterwards. Both are read back from column property
 * values.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

public class WDColonneImage extends ColonneTable<WDChampImage> {

	@Override
	public WDChampImage createChamp() {
		return new WDChampImage(this);
	}

	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	protected void setPositionImage(int p_pos) {
		this.champ.setPositionImage(p_pos);
	}

	protected void setSymetrie(int p_sym) {
		this.champ.setSymetrie(p_sym);
	}

	@Override
	public void setImageMode(int p_mode) {
		if (this.isFenetreCree()) {
			this.onColumnPropertyChanged(EWDPropriete.PROP_IMAGEMODE,new WDEntier4(p_mode));
		}
		else {
			this.champ.setImageMode(p_mode);
		}
	}

	@Override
	public WDEntier4 getImageMode() {
		final WDObjet propertyValue=getColumnPropertyValue(EWDPropriete.PROP_IMAGEMODE);
		// A property value that is not already a WDEntier4 is wrapped in a new one built from its
		// int value.
		return (propertyValue instanceof WDEntier4) ? ((WDEntier4)propertyValue) : new WDEntier4(propertyValue.getInt());
	}

	protected void setMargeImage(int p_marge) {
		// The image margin is stored as the left indent, so it follows the same before-and-after
		// window creation split.
		this.setRetraitGauche(p_marge);
	}

	protected void setTransparence(int p_trans) {
		this.champ.setTransparence(p_trans);
	}

	@Override
	public void setRetraitGauche(int p_retrait) {
		if (this.isFenetreCree()) {
			this.onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE,new WDEntier4(p_retrait));
		}
		else {
			this.champ.setRetraitGauche(p_retrait);
		}
	}

	@Override
	public WDObjet getRetraitGauche() {
		return this.getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

}
