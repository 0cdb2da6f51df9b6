/*
 * Sets up an 8 by 8 label in the express appointment view's internal window, in the top-right
 * corner of the header band. It is configured once in initialiserObjet and starts hidden. The
 * owning express view is stored at construction and used only to find its window.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Marque d'importance du rendez-vous (fenêtre interne de la vue express d'un rendez-vous) : un petit carré
 * rouge en haut à droite, visible quand le rendez-vous a une importance.
 */
class RdvExpressImportanceIndicator extends WDLibelle {
	final GWDFIFI_WinDevVueRDV_EXPRESS vueRdv;

	RdvExpressImportanceIndicator(GWDFIFI_WinDevVueRDV_EXPRESS _dcls) {
		super();
		vueRdv = _dcls;
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		setFenetreInterne(vueRdv.getWDFenetreInterneThis());
		setType(3);
		setTypeSaisie(0);
		setMasqueSaisie(new WDChaineU(""));
		setLibelle("");
		setNote("", "");
		setEtatInitial(0);
		// x 215 plus width 8 ends at 223, the right edge of the background band (2 + 221). At y 2
		// it sits inside that 33-high band.
		setPositionInitiale(215, 2);
		setTailleInitiale(8, 8);
		setPlan(0);
		setCadrageHorizontal(1);
		setCadrageVertical(1);
		setTailleMin(0, 0);
		setTailleMax(134217727, 134217727);
		// Starts hidden, unlike the background, title and content labels of the same view.
		setVisibleInitial(false);
		setAltitude(5);
		setAncrageInitial(1, 1000, 1000, 1000, 1000, 0);
		setEllipse(0);
		setPresenceLibelle(true);
		setStyleLibelle(0, 255, creerPolice_GEN("", -9.0, 0), 3, 0, 0);
		setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0), 0, 0, 0, 0);
		activerEcoute();
		terminerInitialisation();
	}

	/**
	 * Empty override; initialiserObjet's call to it attaches nothing.
	 */
	@Override
	public void activerEcoute() {
	}
}
