/*
 * Sets up the body text label of the express appointment view inside that view's internal window.
 * It is configured once in initialiserObjet from fixed values. The owning express view is kept
 * from the constructor and used only to resolve the window.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Libellé du contenu du rendez-vous (fenêtre interne de la vue express d'un rendez-vous) : sous le titre, sur le
 * reste de la hauteur.
 */
class RdvExpressContentLabel extends WDLibelle {
	final GWDFIFI_WinDevVueRDV_EXPRESS vueRdv;

	RdvExpressContentLabel(GWDFIFI_WinDevVueRDV_EXPRESS _dcls) {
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
		// Starts at y 34, where the title label ends (1 + 33), and runs 138 down to y 172. Its 221
		// width matches the background band.
		setPositionInitiale(2, 34);
		setTailleInitiale(221, 138);
		setPlan(0);
		setCadrageHorizontal(0);
		setCadrageVertical(0);
		setTailleMin(0, 0);
		setTailleMax(134217727, 134217727);
		setVisibleInitial(true);
		setAltitude(2);
		setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
		setEllipse(0x8000);
		setPresenceLibelle(true);
		setStyleLibelle(0, -1, creerPolice_GEN("", -9.0, 0), 3, 0, 0);
		setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0), 0, 0, 0, 0);
		activerEcoute();
		// Runs last, after every setting above has been applied, following the inherited
		// initialisation at the top.
		terminerInitialisation();
	}

	/**
	 * Empty override; nothing is attached when initialiserObjet calls it.
	 */
	@Override
	public void activerEcoute() {
	}
}
