/*
 * Infinite gauge of the pull-to-refresh internal window, set up in initialiserObjet on plane 3
 * only and drawn circular because getTypeJauge returns TYPE_CIRCULAIRE.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie;

/**
 * Jauge circulaire infinie de la fenêtre interne de rafraîchissement, affichée pendant le rafraîchissement.
 */
class ProgressIndicator extends WDJaugeInfinie {
	final GWDFIFI_PULL_TO_REFRESH objetWD;

	ProgressIndicator(GWDFIFI_PULL_TO_REFRESH p) {
		super();
		objetWD = p;
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		super.setFenetreInterne(objetWD.getWDFenetreInterneThis());
		super.setTailleInitiale(48, 48);
		super.setPlan(3);
		super.setVisibleInitial(true);
		super.terminerInitialisation();
	}

	@Override
	protected int getTypeJauge() {
		return TYPE_CIRCULAIRE;
	}
}
