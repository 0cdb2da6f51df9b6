/*
 * Builds a ProgressBar in indeterminate mode, in the circular or horizontal style given by
 * getTypeJauge().
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Jauge infinie : une animation d'attente sans valeur, circulaire (type 1) ou horizontale.
 */
public class WDJaugeInfinie extends ChampControl {

	/**
	 * The only type value that selects the circular style.
	 */
	public static final int TYPE_CIRCULAIRE = 1;

	/** Forme de la jauge (surchargée par le code généré). */
	protected int getTypeJauge() {
		return TYPE_CIRCULAIRE;
	}

	@Override
	protected View creerVue(Context contexte) {
		// Any type other than TYPE_CIRCULAIRE gives the horizontal progress bar style.
		ProgressBar jauge = getTypeJauge() == TYPE_CIRCULAIRE ? new ProgressBar(contexte)
				: new ProgressBar(contexte, null, android.R.attr.progressBarStyleHorizontal);
		// Indeterminate mode shows a looping animation with no progress value.
		jauge.setIndeterminate(true);
		return jauge;
	}

	@Override
	public String getNomType() {
		return "Jauge";
	}
}
