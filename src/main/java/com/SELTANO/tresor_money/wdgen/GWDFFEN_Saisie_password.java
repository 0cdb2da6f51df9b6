/*
 * Confirmation window that shows a summary of a pending operation and asks for a password before
 * sending it to the TRESOR_MONEY_WEB_SERVICE web service. The caller passes two values, the
 * summary text and a type, which declarerGlobale stores in vWD_gsResumeOpe and vWD_gnType, and
 * init then copies the summary into LIB_ResumeOpe. BTN_Valider reads the password field and calls
 * validationRetraitAttente when the type is 1, or ValidationPaiementAttente for any other value.
 * Both calls use account and pending-payment state held as statics on GWDPTRESOR_MONEY. A reply
 * code of 200 refreshes the matching list on FEN_Liste_des_retraits_en_attentes and closes this
 * window, 1333 opens FEN_Redemarrer, and any other code leaves the window open.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * Résumé de l'opération en attente (1 retrait, 2 paiement) et saisie du mot de passe.
 */
public class GWDFFEN_Saisie_password extends WDFenetre
{
	/**
	 * Summary text of the pending operation, taken from the first parameter. It holds the
	 * unallocated placeholder until declarerGlobale runs, so init must not run before it.
	 */
	public WDObjet vWD_gsResumeOpe = WDVarNonAllouee.ref;
	/**
	 * Operation type from the second parameter. BTN_Valider compares it to 1 twice: once to choose
	 * the web service call and once to choose which list to refresh.
	 */
	public WDObjet vWD_gnType = WDVarNonAllouee.ref;
	/**
	 * Controls are only instantiated in creerChamps and configured in initialiserObjet. These
	 * fields stay null until creerChamps has run.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDLIB_ResumeOpe mWD_LIB_ResumeOpe;
	public GWDSAI_MotDePasse mWD_SAI_MotDePasse;
	public GWDBTN_Valider mWD_BTN_Valider;
	public GWDBTN_Annuler mWD_BTN_Annuler;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Saisie_password.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// Returns the single window instance held by the project object instead of creating
			// one, so the activity and the rest of the program share the same window and its
			// fields.
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Saisie_password;
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		// The parameter array and the bounds 2 and 2 go to the base class before any field is
		// read.
		super.declarerGlobale(parametres,2,2);
		// A null array is treated as empty, so a call with no parameters leaves both fields null
		// before conversion.
		WDObjet []pRef=(parametres!=null)?parametres:new WDObjet[0];
		int pL=pRef.length;
		// Parameters are read by position, and any the caller left out become null. For example, a
		// one-element array sets vWD_gsResumeOpe and leaves vWD_gnType null.
		vWD_gsResumeOpe=(0<pL?pRef[0]:null);
		// The value is registered under the name gsResumeOpe as received, before the conversion
		// further down reassigns the field.
		super.ajouterVariableGlobale("gsResumeOpe", vWD_gsResumeOpe);
		vWD_gnType=(1<pL?pRef[1]:null);
		super.ajouterVariableGlobale("gnType", vWD_gnType);
		// Each value goes through traiterParametre with its position (1 or 2) and the flags shown.
		// The returned object replaces the field, and that replacement is what init and
		// BTN_Valider read.
		vWD_gsResumeOpe=WDParametre.traiterParametre(vWD_gsResumeOpe,1,false,16);
		vWD_gnType=WDParametre.traiterParametre(vWD_gnType,2,false,8);
	}
	@Override
	public void init()
	{
		super.init();
		// Shows the caller's summary. This depends on declarerGlobale having filled
		// vWD_gsResumeOpe and on creerChamps having built the label.
		mWD_LIB_ResumeOpe.setValeur(vWD_gsResumeOpe);
	}
	@Override
	protected void creerChamps()
	{
		// Only instantiates the controls. Their properties are set later in initialiserObjet,
		// which dereferences these fields and so must run after this method.
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_LIB_ResumeOpe=new GWDLIB_ResumeOpe();
		mWD_SAI_MotDePasse=new GWDSAI_MotDePasse();
		mWD_BTN_Valider=new GWDBTN_Valider();
		mWD_BTN_Annuler=new GWDBTN_Annuler();
	}
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945967270L);
		super.setChecksum("6801902");
		super.setNom("FEN_Saisie_password");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// Initial size is 320 by 480, but isMaximisee returns true, so this only serves as the
		// design size.
		super.setTailleInitiale(320,480);
		super.setTitre("Confirmation");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		// activerEcoute is empty here, so the window registers no listener of its own. Each button
		// registers its own click listener.
		activerEcoute();
		// Each control is configured by its own initialiserObjet before being added under its
		// name. The action bar is attached after the content, and terminerInitialisation closes
		// the setup last.
		mWD_LIB_ResumeOpe.initialiserObjet();
		super.ajouter("LIB_ResumeOpe", mWD_LIB_ResumeOpe);
		mWD_SAI_MotDePasse.initialiserObjet();
		super.ajouter("SAI_MotDePasse", mWD_SAI_MotDePasse);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	@Override
	public void activerEcoute()
	{
	}
	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
	@Override
	public WDProjet getProjet()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
	/**
	 * Fixed display settings read by the base window: action bar, system bar and HF context modes
	 * all 1, automatic scrolling, a title bar, no dark template and a maximised window.
	 */
	@Override
	public int getModeActionBar()
	{
		return 1;
	}
	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN ORANGE#WM";
	}
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}
	@Override
	public boolean isGabaritSombre()
	{
		return false;
	}
	@Override
	public boolean isIgnoreModeNuit()
	{
		return false;
	}
	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	@Override
	public boolean isMaximisee()
	{
		return true;
	}
	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	/**
	 * Action bar with only the left button enabled and the right one disabled.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Saisie_password.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215, 39167, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 8421504);
			super.terminerInitialisation();
		}
	}
	/**
	 * Read-only text area at the top, 304 by 200, that receives the summary in init. Its own
	 * caption is left empty.
	 */
	class GWDLIB_ResumeOpe extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Saisie_password.this.getWDFenetreThis());
			super.setQuid(2331206053945683321L);
			super.setChecksum("620789654");
			super.setNom("LIB_ResumeOpe");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8,10);
			super.setTailleInitiale(304,200);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222,0xffffffff,creerPolice_GEN("Roboto",-8.0,0),3,0,0x222222,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,0xffffffff,2.0,2.0,0,1),0,0,0,0);
			super.setParamAnimationChamp(42,1,200);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
	}
	/**
	 * Text input for the password. BTN_Valider compares its value with the empty string and sends
	 * it, converted to ANSI, to the service.
	 */
	class GWDSAI_MotDePasse extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Saisie_password.this.getWDFenetreThis());
			super.setQuid(2331206053945532686L);
			super.setRectLibelle(0,2,2,44);
			super.setRectCompPrincipal(2,2,298,44);
			super.setChecksum("1910448817");
			super.setNom("SAI_MotDePasse");
			super.setType(20000);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,220);
			super.setTailleInitiale(300,48);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			// Masks the typed characters as a password.
			super.setMotDePasse(true);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			// Placeholder hint shown while the field is empty, since the caption is blank.
			super.setIndication("Mot de passe");
			super.setNumTab(1);
			super.setModeAscenseur(2,2);
			super.setEffacementAutomatique(false);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(65535);
			super.setSelectionEnAffichage(true);
			super.setPersistant(false);
			super.setClavierEnSaisie(true);
			super.setMasqueAffichage(new WDChaineU(""));
			super.setParamBtnActionClavier(0,"");
			super.setRetraitGauche(2);
			super.setMiseABlancSiZero(true);
			super.setVerifieOrthographe(true);
			super.setTauxParallaxe(0,0);
			super.setBoutonSuppression(0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222,creerPolice_GEN("Roboto",-8.0,0),-2,0,0x222222);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,0xffffffff,2.0,2.0,1,1),0,0,0,0);
			super.setStyleSaisie(0x222222,creerPolice_GEN("Droid Serif",-8.0,0));
			super.setStyleTexteIndication(0x8e8e8f,creerPolice_GEN("Droid Serif",-8.0,0),0);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
	}
	/**
	 * Submits the password, dispatches on vWD_gnType to one of two web service calls, and then
	 * reacts to the returned code.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Saisie_password.this.getWDFenetreThis());
			super.setQuid(2331206053945120458L);
			super.setChecksum("1730218492");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,280);
			super.setTailleInitiale(300,44);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(true);
			super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,2.0,2.0,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe8c6b0,2.0,2.0,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe2e2e2,2.0,2.0,1,1));
			super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},8,8,8,8);
			super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Std@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			// Registers the click listener that is required for clicSurBoutonGauche below to be
			// called.
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// An empty password stops here with an info message, before any structure is built or
			// any network call is made.
			if (mWD_SAI_MotDePasse.opEgal("",0)) {
				WDAPIDialogue.info("Veuillez saisir votre mot de passe");
				return;
			}
			// code and message collect the reply's result code and text from whichever branch
			// runs, so the handling after the branch is shared by both modes.
			WDObjet code = new WDEntier4();
			WDObjet message = new WDChaineU();
			if (vWD_gnType.opEgal(1,0)) {
				// Mode 1 : validationRetraitAttente au niveau 2, même retrait et même compte que le
				// niveau 1 d'InfoComptes (origine 7), avec le code saisi
				WDObjet validation = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STValidationretrait"));
				// The password is converted from Unicode to ANSI before being sent, and the
				// payment branch does the same.
				validation.get("bufMotDePasse").setValeur(WDAPIChaine.UnicodeVersAnsi(mWD_SAI_MotDePasse));
				// nId is filled from GWDPTRESOR_MONEY.vWD_gnMontant, and nNumTableau from the
				// account table number currently in use.
				validation.get("nId").setValeur(GWDPTRESOR_MONEY.vWD_gnMontant);
				validation.get("nNumTableau").setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
				validation.get("nNiveau").setValeur(2);
				// sCdt is the result of fWD_calCDT over a fixed prefix, vWD_Kt, the level and the
				// table number, followed by a fixed suffix. nNiveau and nNumTableau must be set
				// first because this line reads them back from validation.
				validation.get("sCdt").setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("vfgbfdhfgthhhyy").opPlus(GWDPTRESOR_MONEY.vWD_Kt).opPlus(validation.get("nNiveau")).opPlus(validation.get("nNumTableau")).opPlus("gfds")));
				WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
				// Sends validation through the project's client for the service and copies the
				// returned structure into resultat.
				resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("validationRetraitAttente", validation));
				code.setValeur(resultat.get("stResult").get("nCode"));
				// The message is the result text, a CRLF line break, then the operation summary
				// returned in sResumeOpe.
				message.setValeur(resultat.get("stResult").get("sMessage").opPlus("\r\n").opPlus(resultat.get("sResumeOpe")));
			} else {
				// Mode 2 : le paiement en attente que CalCulCommission type 3 a chiffré sous le numéro
				// aléatoire (InfoComptes origine 8), avec le code saisi
				WDObjet cdt = GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(GWDPTRESOR_MONEY.vWD_gListePaiementAttente.get("nNumAleatoir")).opPlus(GWDPTRESOR_MONEY.vWD_Kt).opPlus(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise));
				WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
				// The four arguments are passed by position: random number, table number, ANSI
				// password, check value. nNumAleatoir is read from the current content of
				// vWD_gListePaiementAttente.
				resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ValidationPaiementAttente", new WDObjet[] {GWDPTRESOR_MONEY.vWD_gListePaiementAttente.get("nNumAleatoir"), GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise, WDAPIChaine.UnicodeVersAnsi(mWD_SAI_MotDePasse), cdt}));
				code.setValeur(resultat.get("resultat").get("nCode"));
				// Payment replies keep the code under resultat and the detail under sDetail, so
				// these field paths differ from those of the withdrawal reply.
				message.setValeur(resultat.get("resultat").get("sMessage").opPlus("\r\n").opPlus(resultat.get("sDetail")));
			}
			// Code 1333 skips the info dialog. The text comes from the stored vWD_gClientConnecte
			// result rather than from this reply, and it is passed to FEN_Redemarrer opened as a
			// child window, while this window stays open.
			if (code.opEgal(1333,0)) {
				message.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
				WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] {message});
				return;
			}
			// Un code refusé laisse la fenêtre ouverte pour un nouvel essai
			WDAPIDialogue.info(message.getString());
			if (code.opEgal(200,0)) {
				// La liste se recharge avec ce qui reste en attente, comme après Annuler
				GWDFFEN_Liste_des_retraits_en_attentes liste = GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes;
				// Type 1 only refreshes the withdrawal repeater. Other types first empty the
				// payment repeater and then refresh it, so no earlier rows stay on screen.
				if (vWD_gnType.opEgal(1,0)) {
					liste.mWD_ZR_retraitAttentes.raffraichissementPTR();
				} else {
					WDAPIZoneRepetee.zoneRepeteeSupprimeTout(liste.mWD_ZR_ListePaiementEnAttente);
					liste.mWD_ZR_ListePaiementEnAttente.raffraichissementPTR();
				}
				// Closes this window only after the list has been updated.
				WDAPIFenetre.ferme();
			}
		}
	}
	/**
	 * Closes the window without calling the service or touching the pending lists.
	 */
	class GWDBTN_Annuler extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Saisie_password.this.getWDFenetreThis());
			super.setQuid(2331206053945074107L);
			super.setChecksum("1818620166");
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("ANNULER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,330);
			super.setTailleInitiale(300,44);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(true);
			super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,2.0,2.0,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe8c6b0,2.0,2.0,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe2e2e2,2.0,2.0,1,1));
			super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},8,8,8,8);
			super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Std@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ferme();
		}
	}
}
