/*
 * Sets up the title label of the express appointment view, layered over the background band in the
 * view's internal window. All settings are applied in one pass during initialiserObjet. The owning
 * express view comes from the constructor and is read only to attach the label.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Libellé du titre du rendez-vous (fenêtre interne de la vue express d'un rendez-vous) : sur le bandeau du fond ;
 * décalé à droite de l'image quand la vue est basse.
 */
class RdvExpressTitleLabel extends WDLibelle {
	final GWDFIFI_WinDevVueRDV_EXPRESS vueRdv;

	RdvExpressTitleLabel(GWDFIFI_WinDevVueRDV_EXPRESS _dcls) {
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
		// It has the background's 221 by 33 size but sits one pixel lower (y 1 against 0). Its
		// bottom at 34 is where the content label and image begin.
		setPositionInitiale(2, 1);
		setTailleInitiale(221, 33);
		setPlan(0);
		setCadrageHorizontal(0);
		setCadrageVertical(1);
		setTailleMin(0, 0);
		setTailleMax(134217727, 134217727);
		setVisibleInitial(true);
		// Altitude 3 is above the background's 1 and the content's 2, and below the image's 4.
		setAltitude(3);
		setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		setEllipse(0x8000);
		setPresenceLibelle(true);
		setStyleLibelle(0xf4000000, -1, creerPolice_GEN("", -5.0, 1), 3, 0, 0);
		setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, -1, 4.0, 4.0), 0, 0, 0, 0);
		activerEcoute();
		terminerInitialisation();
	}

	/**
	 * Empty override; the call in initialiserObjet does nothing here.
	 */
	@Override
	public void activerEcoute() {
	}
}
