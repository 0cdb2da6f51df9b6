package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.camera.WDChampCamera;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Permet de lire les codes bares (QR Code ou autre).
 */
@SuppressWarnings({"rawtypes"})
public class GWDFFEN_Lecture_de_code_bare extends WDFenetre
{
	// Camera control that decodes barcodes and hands the result back to the calling window.
	class GWDCAM_SansNom1 extends WDChampCamera
	{
		// Evènements "Code" du champ
		/**
		 * Enregistre la procédure appelée lors du décodage d'un code barres par la caméra.
		 */
		@Override
		public WDObjet decodageCodeBarres() {
			// The callback is looked up by name, so this string must match the method
			// fWD_decodageCodeBarres exactly; renaming one without the other silently stops decode
			// handling.
			setCallbackPCodeDecodage("fWD_decodageCodeBarres");
			return new WDVoid("fWD_decodageCodeBarres");
		}

		/**
		 * Reçoit le code barres décodé, le reporte dans le champ de recherche de la fenêtre
		 * d'origine si besoin, puis ferme la fenêtre.
		 */
		public WDObjet fWD_decodageCodeBarres(final WDObjet param) {
			// The incoming parameter is copied so it can be replaced by the typed WDCodeBarres
			// value below while param itself stays final.
			WDObjet pParam0 = param;

			// Code de la procédure
			pParam0 = WDParametre.traiterParametreClasse(pParam0, 1, false, WDCodeBarres.class, 111);

			// Only origin 1 copies the decoded content into the transfer window's search field;
			// any other origin just closes the window, so the scan result is dropped.
			if (vWD_gnOrigine.opEgal(1, 0)) {
				// This path reaches into nested fields of another window; renaming any control
				// along it in that window breaks this line.
				GWDPTRESOR_MONEY.getInstance().getFEN_TransfertArgent().mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche
						.setValeur(pParam0.getProp(EWDPropriete.PROP_CONTENU));
			}

			// The window closes right after the first successful decode, so one opening of the
			// window yields at most one scan.
			WDAPIFenetre.ferme();
			return new WDVoid("fWD_decodageCodeBarres");

		}

		@Override
		public void activerEcoute() {
		}

		@Override
		public void initialiserObjet() {
			// The parent initialisation must run before any property setter, and
			// terminerInitialisation must stay last.
			super.initialiserObjet();

			// Propriétés du champ
			super.setFenetre(GWDFFEN_Lecture_de_code_bare.this.getWDFenetreThis());
			super.setQuid(2325924751658095912L);
			super.setChecksum("623253541");
			super.setNom("CAM_SansNom1");
			super.setType(24);
			super.setBulle("");
			super.setLibelle("");
			super.setCurseurSouris(0);
			super.setNote("", "");
			super.setCouleurFond(15790320);
			super.setEtatInitial(0);
			super.setPositionInitiale(2, 2);
			super.setTailleInitiale(316, 485);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
			// Barcode decoding parameters for the camera; the three values are passed through as
			// given.
			super.setParamDecodageCodeBarres(3, 0, 60);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -11.0, 0),
							  -1, 0, 2236962);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14803425, 6381921, 15790320, 2.0, 2.0, 1, 1), 0, 0,
									0, 0);

			// Activations des callbacks sur les evenements
			activerEcoute();

			// Traitement d'initialisation complémentaire
			super.terminerInitialisation();
		}

	}

	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();

			// Propriétés générales de la zone
			super.setFenetre(GWDFFEN_Lecture_de_code_bare.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215, 39167, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 8421504);

			// Traitement d'initialisation complémentaire
			super.terminerInitialisation();
		}
	}
	// Déclaration des champs
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDCAM_SansNom1 mWD_CAM_SansNom1;

	// Variables globales de la classe
	public WDObjet vWD_gnOrigine;

	public GWDFFEN_Lecture_de_code_bare()
	{
		// Starts unallocated until declarerGlobale supplies the origin argument.
		vWD_gnOrigine = WDVarNonAllouee.ref;

	}

	@Override
	public void activerEcoute() {
	}

	@Override
	public void declarerGlobale(final WDObjet [] pArgsCL) {
		// The declared range is one parameter at minimum and one at most, matching the single
		// gnOrigine argument.
		super.declarerGlobale(pArgsCL, 1, 1);

		// Déclaration des paramètres globaux
		if ((pArgsCL != null ? pArgsCL.length : 0) > 0) {
			vWD_gnOrigine = pArgsCL[0];
		} else {
			vWD_gnOrigine = null;
		}

		// Registered under the name gnOrigine, so it must keep that name for lookups by name.
		super.ajouterVariableGlobale("gnOrigine", vWD_gnOrigine);

		// Traitement générique pour la récupération, le contrôle et le typage des paramètres globaux
		vWD_gnOrigine = WDParametre.traiterParametre(vWD_gnOrigine, 1, false, 8);
	}

	@Override
	protected void creerChamps() {
		// Controls are created here but only configured in initialiserObjet, which expects both
		// fields to be non-null.
		mWD_CAM_SansNom1 = new GWDCAM_SansNom1();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}

	/**
	 * Retourne l'instance de la classe d'exécution de tous les objets associé au projet.
	 */
	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPTRESOR_MONEY.getInstance();
	}

	@Override
	public int getModeActionBar() {
		return 1;
	}

	@Override
	public int getModeBarreSysteme() {
		return 1;
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public String getNomGabarit() {
		return "210 MATERIAL DESIGN ORANGE#WM";
	}

	/**
	 * Retourne l'instance du projet associé à la fenêtre.
	 */
	@Override
	public WDProjet getProjet() {
		return GWDPTRESOR_MONEY.getInstance();
	}

	@Override
	public boolean isAvecAscenseurAuto() {
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre() {
		return true;
	}

	@Override
	public boolean isGabaritSombre() {
		return false;
	}

	@Override
	public boolean isIgnoreModeNuit() {
		return false;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	@Override
	public boolean isMaximisee() {
		return true;
	}

	@Override
	public boolean isUniteAffichageLogique() {
		return false;
	}

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Lecture_de_code_bare.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre() {
			// The activity always shows the single window instance held by the project, never a
			// new one.
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Lecture_de_code_bare;
		}
	}

	@Override
	public void initialiserObjet() {
		super.setQuid(2325924751658030376L);
		super.setChecksum("628447070");
		super.setNom("FEN_Lecture_de_code_bare");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 495);
		super.setTitre("Lecture du QR Code");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		// The window is marked persistent, so gnOrigine and the camera state may outlive one
		// display; the origin is set again on each declarerGlobale.
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);

		// Activations des callbacks sur les evenements
		activerEcoute();
		// Initialisation des champs
		mWD_CAM_SansNom1.initialiserObjet();
		// The name given here must match the name set in the camera's own initialisation.
		super.ajouter("CAM_SansNom1", mWD_CAM_SansNom1);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);

		// Traitement d'initialisation complémentaire
		super.terminerInitialisation();
	}
}
