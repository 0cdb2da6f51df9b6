/*
 * Table column of rating fields, excluded from search and filter, that forwards rating and image
 * settings to its field.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.rating.WDChampRating;

public class WDColonneRating extends ColonneTable<WDChampRating> implements RatingColumnSupport {

	@Override
	protected WDChampRating createChamp() {
		return new WDChampRating(this);
	}

	@Override
	public boolean isWithSearchAndFilter() {
		return false;
	}

	/**
	 * Public, unlike the image setter, so it can also be called from outside the column package.
	 */
	public final void setParamRating(int p_nbEtSurbrillance, int p_nbImageSuppl) {
		this.champ.setParamRating(p_nbEtSurbrillance, p_nbImageSuppl);
	}

	protected final void setParamImage(String p_skin, int p_nbImage, boolean p_bImageIdentique, boolean p_bDefilHorizontal) {
		this.champ.setParamImage(p_skin, p_nbImage, p_bImageIdentique, p_bDefilHorizontal);
	}
	
}
