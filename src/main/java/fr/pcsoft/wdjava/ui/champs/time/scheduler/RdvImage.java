/*
 * Sets up a 16 by 16 image field in the appointment view's internal window. It is configured once
 * in initialiserObjet through explicit super calls, with no caption and no keyboard navigation.
 * The owning view is captured at construction and used only to resolve the window it lives in.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Image du rendez-vous (fenêtre interne de la vue d'un rendez-vous) : sous le titre à gauche ; remontée à la hauteur
 * du titre quand la vue est basse.
 */
class RdvImage extends WDChampImage {
	final GWDFIFI_WinDevVueRDV vueRdv;

	RdvImage(GWDFIFI_WinDevVueRDV _dcls) {
		super();
		vueRdv = _dcls;
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		super.setFenetreInterne(vueRdv.getWDFenetreInterneThis());
		super.setType(30001);
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setNavigable(false);
		super.setEtatInitial(0);
		// Same top-left point (2, 34) as RdvContentLabel in this view, with altitude 4 against
		// that label's 2.
		super.setPositionInitiale(2, 34);
		super.setTailleInitiale(16, 16);
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(4);
		super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(1, 0, false, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 10, true, false);
		super.setAnimationInitiale(false);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(0, creerPolice_GEN("", -11.0D, 0), -1, 0, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0D, 4.0D), 0, 0, 0, 0);
		// Invoked through this, so the empty override below runs rather than the inherited
		// listener setup.
		this.activerEcoute();
		super.terminerInitialisation();
	}

	/**
	 * Empty; no listener is registered for this image.
	 */
	@Override
	public void activerEcoute() {
	}
}
