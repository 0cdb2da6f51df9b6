/*
 * Image field of the pull-to-refresh internal window, configured in initialiserObjet and animated
 * through its Animation property.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Image animée (flèche) de la fenêtre interne de rafraîchissement : tournée quand le contenu est tiré ou relâché.
 */
class AnimatedIcon extends WDChampImage {
	final GWDFIFI_PULL_TO_REFRESH objetWD;

	AnimatedIcon(GWDFIFI_PULL_TO_REFRESH p) {
		super();
		objetWD = p;
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		// Attaches the image to its owning internal window before sizing and plane setup;
		// terminerInitialisation must close the setup last.
		super.setFenetreInterne(objetWD.getWDFenetreInterneThis());
		super.setTailleInitiale(36, 36);
		super.setPlans(new int[] {1, 2});
		super.setVisibleInitial(true);
		super.terminerInitialisation();
	}

	/** Lance (vrai) ou arrête (faux) l'animation de l'image (..Animation). */
	public void setAnimation(boolean animation) {
		setProp(EWDPropriete.PROP_ANIMATION, new WDBooleen(animation));
	}
}
