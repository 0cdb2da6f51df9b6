/*
 * Builds the savings window, in which the user types an amount and either saves it or withdraws
 * it, confirms through a second screen, and can attach two photos. creerChamps constructs every
 * control object, then initialiserObjet configures each one and registers it by name, so the
 * constructors must already have run. Controls on plan 0 are always part of the layout. Plans 5
 * and 6 hold overlapping pairs of controls at the same coordinates, so the active plan decides
 * which pair is seen. Every button handler only opens another window of the project singleton and
 * passes it either an integer or controls of this window.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Epargne : nouveau montant à épargner (origine 12) ou à retirer (origine 13) ; le choix du portefeuille affiche
 * la commission au plan 5 (VALIDER la porte au transfert entre portefeuilles) ou le message au plan 6. Deux photos
 * (origines 4 et 5 de la prise de photo).
 */
public class GWDFFEN_EpargneMansa extends WDFenetre
{
	/**
	 * Path string registered as the window global gsCheminMedia1. declarerGlobale replaces this
	 * initial instance with a new one.
	 */
	public WDObjet vWD_gsCheminMedia1 = new WDChaineU();
	/**
	 * Second path global, registered as gsCheminMedia2. It is handled the same way as
	 * gsCheminMedia1.
	 */
	public WDObjet vWD_gsCheminMedia2 = new WDChaineU();
	/**
	 * The control fields stay null until creerChamps runs. initialiserObjet and the click handlers
	 * dereference them with no null check.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDSAI_NouveauMontant mWD_SAI_NouveauMontant;
	public GWDBTN_Epargner mWD_BTN_Epargner;
	public GWDBTN_Retirer mWD_BTN_Retirer;
	/**
	 * Title label on plan 5. VALIDER passes this control itself to the transfer window.
	 */
	public GWDLIB_TitreResumeCalCuleCommission mWD_LIB_TitreResumeCalCuleCommission;
	/**
	 * Layout on plan 5 whose single cell holds the commission result label. VALIDER reaches that
	 * label through this field.
	 */
	public GWDDISP_SansNom3 mWD_DISP_SansNom3;
	public GWDBTN_Valider mWD_BTN_Valider;
	/**
	 * Title label on plan 6 at the same coordinates as the plan 5 title. Only the active plan
	 * decides which of the two is seen.
	 */
	public GWDLIB_TitreMessageInfo mWD_LIB_TitreMessageInfo;
	public GWDDISP_SansNom4 mWD_DISP_SansNom4;
	/**
	 * Layout on plan 0 holding the super-field with the two photo images.
	 */
	public GWDDISP_SansNom6 mWD_DISP_SansNom6;
	public GWDBTN_Photo1 mWD_BTN_Photo1;
	public GWDBTN_Photo2 mWD_BTN_Photo2;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_EpargneMansa.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Returns the single window instance held by the project singleton, so the activity always
		 * displays that shared instance and never builds a fresh one.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa;
		}
	}

	/**
	 * Declares the two window globals, starting from zero counts of parameters.
	 */
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,0,0);
		// A fresh string is created and then registered under its name. This makes the field and
		// the registered global the same object, so writes through either one are seen by the
		// other.
		vWD_gsCheminMedia1 = new WDChaineU();
		super.ajouterVariableGlobale("gsCheminMedia1", vWD_gsCheminMedia1);
		// Same pairing for the second path: the new instance is both stored in the field and
		// registered.
		vWD_gsCheminMedia2 = new WDChaineU();
		super.ajouterVariableGlobale("gsCheminMedia2", vWD_gsCheminMedia2);
	}
	/**
	 * Only allocates the controls and does no configuration. Layout containers build their own
	 * children in their constructors, so the whole tree exists once this returns.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_SAI_NouveauMontant=new GWDSAI_NouveauMontant();
		mWD_BTN_Epargner=new GWDBTN_Epargner();
		mWD_BTN_Retirer=new GWDBTN_Retirer();
		mWD_LIB_TitreResumeCalCuleCommission=new GWDLIB_TitreResumeCalCuleCommission();
		mWD_DISP_SansNom3=new GWDDISP_SansNom3();
		mWD_BTN_Valider=new GWDBTN_Valider();
		mWD_LIB_TitreMessageInfo=new GWDLIB_TitreMessageInfo();
		mWD_DISP_SansNom4=new GWDDISP_SansNom4();
		mWD_DISP_SansNom6=new GWDDISP_SansNom6();
		mWD_BTN_Photo1=new GWDBTN_Photo1();
		mWD_BTN_Photo2=new GWDBTN_Photo2();
	}
	/**
	 * Configures the window, then each control, and adds each control under its name. Each
	 * initialiserObjet call comes before its ajouter call, so a control is registered already
	 * configured.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945832681L);
		super.setChecksum("42650712");
		super.setNom("FEN_EpargneMansa");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// Initial size of 320 by 480. The VALIDER button at y 476 with height 44 reaches 520,
		// beyond this height, and isAvecAscenseurAuto returns true further down.
		super.setTailleInitiale(320,480);
		super.setTitre("Epargne");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		// The window is persistent, while the amount field sets setPersistant(false) for itself.
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		// Empty for the window itself. The buttons override their own activerEcoute to register
		// click listeners.
		activerEcoute();
		// The controls are added in creation order. The action bar is the exception and is handled
		// last, below.
		mWD_SAI_NouveauMontant.initialiserObjet();
		super.ajouter("SAI_NouveauMontant", mWD_SAI_NouveauMontant);
		mWD_BTN_Epargner.initialiserObjet();
		super.ajouter("BTN_Epargner", mWD_BTN_Epargner);
		mWD_BTN_Retirer.initialiserObjet();
		super.ajouter("BTN_Retirer", mWD_BTN_Retirer);
		mWD_LIB_TitreResumeCalCuleCommission.initialiserObjet();
		super.ajouter("LIB_TitreResumeCalCuleCommission", mWD_LIB_TitreResumeCalCuleCommission);
		mWD_DISP_SansNom3.initialiserObjet();
		super.ajouter("DISP_SansNom3", mWD_DISP_SansNom3);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_LIB_TitreMessageInfo.initialiserObjet();
		super.ajouter("LIB_TitreMessageInfo", mWD_LIB_TitreMessageInfo);
		mWD_DISP_SansNom4.initialiserObjet();
		super.ajouter("DISP_SansNom4", mWD_DISP_SansNom4);
		mWD_DISP_SansNom6.initialiserObjet();
		super.ajouter("DISP_SansNom6", mWD_DISP_SansNom6);
		mWD_BTN_Photo1.initialiserObjet();
		super.ajouter("BTN_Photo1", mWD_BTN_Photo1);
		mWD_BTN_Photo2.initialiserObjet();
		super.ajouter("BTN_Photo2", mWD_BTN_Photo2);
		// The action bar is not added through ajouter with a name. It is attached through
		// ajouterActionBar after every other control is in place.
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		// Closes initialisation and must stay last, after every control and the action bar have
		// been added.
		super.terminerInitialisation();
	}
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * getEnsemble and getProjet both return the same project singleton that the activity uses.
	 */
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
	 * The mode getters return fixed values and do not depend on any state of the window.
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
	/**
	 * Names the template that the window is built on. The buttons refer to the same template for
	 * their background images.
	 */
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
	/**
	 * Reports the window as maximised even though initialiserObjet gives it an initial size of 320
	 * by 480.
	 */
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
	 * Action bar configured with the left button enabled and the right button disabled.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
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
	 * Amount entry field. Both EPARGNER and RETIRER read it before opening the accounts window.
	 */
	class GWDSAI_NouveauMontant extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945493030L);
			super.setRectLibelle(0,2,2,44);
			super.setRectCompPrincipal(2,2,298,44);
			super.setChecksum("194597106");
			super.setNom("SAI_NouveauMontant");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at y 10 with height 48, so it ends at 58, just above the row of buttons that
			// starts at 64.
			super.setPositionInitiale(10,10);
			super.setTailleInitiale(300,48);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			// Input mask applied to the amount field.
			super.setMasqueSaisie(new WDChaineU("9"));
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			// Hint text shown while the field is empty.
			super.setIndication("Montant");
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
			// A value of zero is displayed blank. The click handlers still treat such a value as
			// less than or equal to 0 and refuse it.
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
	 * Saving button. It passes 12 as the single parameter of the accounts window.
	 */
	class GWDBTN_Epargner extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945793742L);
			super.setChecksum("520420021");
			super.setNom("BTN_Epargner");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("EPARGNER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// The row is split as follows: this button covers x 10 to 155, RETIRER covers 165 to
			// 310, and the two are 10 apart inside the 320-wide window.
			super.setPositionInitiale(10,64);
			super.setTailleInitiale(145,44);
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
			// Registers the click listener that clicSurBoutonGauche answers. Labels and layouts
			// leave their activerEcoute empty.
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			// The inherited click handling runs first, before any check on the amount.
			super.clicSurBoutonGauche();
			// When the amount is less than or equal to 0, for example 0 or -5, the user gets an
			// info message and the handler returns, so the accounts window is never opened.
			if (mWD_SAI_NouveauMontant.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez saisir le montant");
				return;
			}
			// With a positive amount such as 2500, the accounts window opens with the integer 12.
			// The amount itself is not passed; it stays in SAI_NouveauMontant.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(12)});
		}
	}
	/**
	 * Withdrawal button. It is identical to EPARGNER except for its position and for the integer
	 * it passes, which is 13.
	 */
	class GWDBTN_Retirer extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945696924L);
			super.setChecksum("1973645076");
			super.setNom("BTN_Retirer");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("RETIRER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at x 165, the right half of the row below the amount field.
			super.setPositionInitiale(165,64);
			super.setTailleInitiale(145,44);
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
			// Same guard as EPARGNER: an amount of 0 or below stops here with the same message.
			if (mWD_SAI_NouveauMontant.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez saisir le montant");
				return;
			}
			// The only difference from EPARGNER is the value 13, which lets the accounts window
			// tell the two entry points apart.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(13)});
		}
	}
	/**
	 * Plan 5 title label. It starts with empty text and is one of the two controls that VALIDER
	 * hands on.
	 */
	class GWDLIB_TitreResumeCalCuleCommission extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945969794L);
			super.setChecksum("141896379");
			super.setNom("LIB_TitreResumeCalCuleCommission");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			// It shares x 8, y 120 and size 304 by 40 with the plan 6 title, so the two overlap
			// exactly.
			super.setPositionInitiale(8,120);
			super.setTailleInitiale(304,40);
			super.setPlan(5);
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
			// Blank when zero, like the other labels of the window.
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
	}
	/**
	 * Single-cell layout on plan 5. Its constructor builds both the label and the cell, so the
	 * cell can reach the label when it is initialised.
	 */
	class GWDDISP_SansNom3 extends WDChampDisposition
	{
		public GWDLIB_MessageRetourCalculCommission mWD_LIB_MessageRetourCalculCommission;
		public GWDDISP_SansNom3_Cell1 mWD_DISP_SansNom3_Cell1;
		/**
		 * The label has to exist before the cell is initialised, because the cell's
		 * initialiserSousObjets uses this field of the enclosing layout.
		 */
		public GWDDISP_SansNom3()
		{
			mWD_LIB_MessageRetourCalculCommission=new GWDLIB_MessageRetourCalculCommission();
			mWD_DISP_SansNom3_Cell1=new GWDDISP_SansNom3_Cell1();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945619075L);
			super.setChecksum("1210827362");
			super.setNom("DISP_SansNom3");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			// Placed at y 166, directly below the 40-high title that ends at 160. The plan 6
			// layout has the same position.
			super.setPositionInitiale(0,166);
			super.setTailleInitiale(320,120);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setPlan(5);
			super.setAltitude(3);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setTauxParallaxe(0,0);
			// Layout parameters; they are the same for all three layouts of this window.
			super.setParamDisposition(1,0,3,6,false);
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,0xffffffff,2.0,2.0,1,1),0,0,0,0);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			// The cell and its label are set up before terminerInitialisation, so the layout is
			// complete when it is marked done.
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
		/**
		 * Adds the one cell that anchored index 0 refers to.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_DISP_SansNom3_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom3_Cell1);
		}
		/**
		 * Commission result label. The layout owns it, but the cell is the one that initialises it
		 * and adds it.
		 */
		class GWDLIB_MessageRetourCalculCommission extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
				super.setQuid(2331206053945973148L);
				super.setChecksum("192573650");
				super.setNom("LIB_MessageRetourCalculCommission");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// Position relative to its cell: x 8 and y 0, size 304 by 110 inside a cell of 320
				// by 110.
				super.setPositionInitiale(8,0);
				super.setTailleInitiale(304,110);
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
		 * Cell that wraps the result label. It never creates the label and only uses the instance
		 * built by the enclosing constructor.
		 */
		class GWDDISP_SansNom3_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				// Initialises the label and adds it as a field of the cell. This is the label's
				// only initialisation.
				super.initialiserSousObjets();
				mWD_LIB_MessageRetourCalculCommission.initialiserObjet();
				super.ajouterChamp(mWD_LIB_MessageRetourCalculCommission);
			}
			@Override
			public void initialiserObjet()
			{
				// Sets its own size first, then initialises its children, then ends
				// initialisation.
				super.initialiserObjet();
				super.setTailleInitiale(320,110);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * Confirmation button. It exists only on plan 5, together with the commission title and its
	 * layout.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945526117L);
			super.setChecksum("1620488315");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at y 476, below the photo buttons that end at 470.
			super.setPositionInitiale(10,476);
			super.setTailleInitiale(300,44);
			// Only visible with plan 5, so it is absent from the layout whenever plan 6 shows the
			// information message.
			super.setPlan(5);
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
			// The transfer window is opened with the two label controls as its two parameters, in
			// this order: the title first, then the result message.
			super.clicSurBoutonGauche();
			// le mouvement chiffré (titre et résumé du plan 5) passe au transfert entre portefeuilles
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille, new WDObjet[] {mWD_LIB_TitreResumeCalCuleCommission, mWD_DISP_SansNom3.mWD_LIB_MessageRetourCalculCommission});
		}
	}
	/**
	 * Plan 6 title label. It is configured like the plan 5 title, and no handler of this window
	 * reads it.
	 */
	class GWDLIB_TitreMessageInfo extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945186051L);
			super.setChecksum("516028556");
			super.setNom("LIB_TitreMessageInfo");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8,120);
			super.setTailleInitiale(304,40);
			// Plan 6 is the counterpart of plan 5 at the same coordinates.
			super.setPlan(6);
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
	 * Single-cell layout for the information message on plan 6. Its construction and
	 * initialisation follow the same pattern as the plan 5 layout.
	 */
	class GWDDISP_SansNom4 extends WDChampDisposition
	{
		public GWDLIB_MessageInformation mWD_LIB_MessageInformation;
		public GWDDISP_SansNom4_Cell1 mWD_DISP_SansNom4_Cell1;
		/**
		 * The message label is built before the cell, which initialises it and adds it later.
		 */
		public GWDDISP_SansNom4()
		{
			mWD_LIB_MessageInformation=new GWDLIB_MessageInformation();
			mWD_DISP_SansNom4_Cell1=new GWDDISP_SansNom4_Cell1();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945943965L);
			super.setChecksum("554025921");
			super.setNom("DISP_SansNom4");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			super.setPositionInitiale(0,166);
			super.setTailleInitiale(320,120);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			// Plan 6, so it takes the place of the commission layout at y 166 whenever that plan
			// is active.
			super.setPlan(6);
			super.setAltitude(3);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setTauxParallaxe(0,0);
			super.setParamDisposition(1,0,3,6,false);
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,0xffffffff,2.0,2.0,1,1),0,0,0,0);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_DISP_SansNom4_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom4_Cell1);
		}
		/**
		 * Information message label. It has the same geometry and style as the commission result
		 * label.
		 */
		class GWDLIB_MessageInformation extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
				super.setQuid(2331206053945478057L);
				super.setChecksum("1464453434");
				super.setNom("LIB_MessageInformation");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(8,0);
				super.setTailleInitiale(304,110);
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
		 * Cell that initialises the message label and adds it.
		 */
		class GWDDISP_SansNom4_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_LIB_MessageInformation.initialiserObjet();
				super.ajouterChamp(mWD_LIB_MessageInformation);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(320,110);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * Photo layout on plan 0 below the message area. It wraps a super-field that holds the two
	 * images.
	 */
	class GWDDISP_SansNom6 extends WDChampDisposition
	{
		public GWDSC_SansNom2 mWD_SC_SansNom2;
		public GWDDISP_SansNom6_Cell1 mWD_DISP_SansNom6_Cell1;
		/**
		 * The super-field is built here, before the cell initialises it.
		 */
		public GWDDISP_SansNom6()
		{
			mWD_SC_SansNom2=new GWDSC_SansNom2();
			mWD_DISP_SansNom6_Cell1=new GWDDISP_SansNom6_Cell1();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945280914L);
			super.setChecksum("1473646317");
			super.setNom("DISP_SansNom6");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			// Placed at y 290, below the 120-high layouts that end at 286. Its height of 130 makes
			// it end at 420, just above the photo buttons at 426.
			super.setPositionInitiale(0,290);
			super.setTailleInitiale(320,130);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setPlan(0);
			super.setAltitude(3);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setNumTab(1);
			super.setTauxParallaxe(0,0);
			super.setParamDisposition(1,0,3,6,false);
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,0xffffffff,2.0,2.0,1,1),0,0,0,0);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_DISP_SansNom6_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom6_Cell1);
		}
		/**
		 * Super-field that groups the two photo images. Its fields are created when it is
		 * constructed, so initialiserSousObjets can use them.
		 */
		class GWDSC_SansNom2 extends WDSuperChamp
		{
			/**
			 * The image fields are created by their initialisers, unlike the top-level controls,
			 * which are created in creerChamps.
			 */
			public GWDIMG_SansNom1 mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
			public GWDIMG_SansNom2 mWD_IMG_SansNom2 = new GWDIMG_SansNom2();
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
				super.setQuid(2331206053945080006L);
				super.setChecksum("1855569619");
				super.setNom("SC_SansNom2");
				super.setType(40);
				super.setBulle("");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setNumTab(1);
				super.setEtatInitial(0);
				super.setPositionInitiale(0,0);
				super.setTailleInitiale(320,120);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(2147483647,2147483647);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(8,1000,1000,1000,1000,0);
				super.setPersistant(false);
				// Useful size of 320 by 120, which matches its initial size and its cell.
				super.setTailleUtile(320,120);
				super.setTauxParallaxe(0,0);
				super.setCouleurTexteAutomatique(-16777215);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,1,1),0,0,0,0);
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}
			public void activerEcoute()
			{
			}
			/**
			 * Initialises each image and adds it under its name, the first image before the
			 * second.
			 */
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_IMG_SansNom1.initialiserObjet();
				super.ajouter("IMG_SansNom1",mWD_IMG_SansNom1);
				mWD_IMG_SansNom2.initialiserObjet();
				super.ajouter("IMG_SansNom2",mWD_IMG_SansNom2);
			}
			/**
			 * First photo slot, on the left.
			 */
			class GWDIMG_SansNom1 extends WDChampImage
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
					super.setQuid(2331206053945854415L);
					super.setChecksum("193440557");
					super.setNom("IMG_SansNom1");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					// Occupies x 8 to 156. The second image starts at 164, which leaves 8 between
					// the two.
					super.setPositionInitiale(8,0);
					super.setTailleInitiale(148,120);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
					// Starts hidden. No handler in this window changes its visibility.
					super.setVisibleInitial(false);
					super.setAltitude(1);
					super.setAncrageInitial(8,1000,1000,1000,1000,0);
					super.setTransparence(1);
					super.setParamImage(2097155,0,true,100);
					super.setSymetrie(0);
					super.setZoneClicage(true);
					super.setPCodeMultitouch(false);
					super.setChargementEnTacheDeFond(false);
					super.setOrientationExif(false);
					super.setParamAnimation(1,1,false,300,true,false);
					super.setAnimationInitiale(false);
					super.setTauxParallaxe(0,0);
					super.setPresenceLibelle(false);
					super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.0,0),-1,0,2236962);
					super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
					super.setParamAnimationChamp(42,1,200);
					activerEcoute();
					super.terminerInitialisation();
				}
				public void activerEcoute()
				{
				}
			}
			/**
			 * Second photo slot, on the right.
			 */
			class GWDIMG_SansNom2 extends WDChampImage
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
					super.setQuid(2331206053945753752L);
					super.setChecksum("458843799");
					super.setNom("IMG_SansNom2");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					// Occupies x 164 to 312, so it leaves 8 to the right edge of the 320-wide
					// super-field.
					super.setPositionInitiale(164,0);
					super.setTailleInitiale(148,120);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
					// Hidden at start, like the first image.
					super.setVisibleInitial(false);
					super.setAltitude(1);
					super.setAncrageInitial(8,1000,1000,1000,1000,0);
					super.setTransparence(1);
					super.setParamImage(2097155,0,true,100);
					super.setSymetrie(0);
					super.setZoneClicage(true);
					super.setPCodeMultitouch(false);
					super.setChargementEnTacheDeFond(false);
					super.setOrientationExif(false);
					super.setParamAnimation(1,1,false,300,true,false);
					super.setAnimationInitiale(false);
					super.setTauxParallaxe(0,0);
					super.setPresenceLibelle(false);
					super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.0,0),-1,0,2236962);
					super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
					super.setParamAnimationChamp(42,1,200);
					activerEcoute();
					super.terminerInitialisation();
				}
				public void activerEcoute()
				{
				}
			}
		}
		/**
		 * Cell that initialises the super-field and adds it. The super-field in turn initialises
		 * the two images.
		 */
		class GWDDISP_SansNom6_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_SC_SansNom2.initialiserObjet();
				super.ajouterChamp(mWD_SC_SansNom2);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(320,120);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * First photo button. It opens the photo pop-up with the value 4.
	 */
	class GWDBTN_Photo1 extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945559762L);
			super.setChecksum("1936884832");
			super.setNom("BTN_Photo1");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PHOTO 1");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at x 10, y 426, under the photo layout.
			super.setPositionInitiale(10,426);
			super.setTailleInitiale(145,44);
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
			// Opens the photo pop-up with 4. No amount check is made, so a photo can be taken
			// before any amount is entered.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDObjet[] {new WDEntier4(4)});
		}
	}
	/**
	 * Second photo button. It is identical to PHOTO 1 apart from its position and the value it
	 * passes.
	 */
	class GWDBTN_Photo2 extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_EpargneMansa.this.getWDFenetreThis());
			super.setQuid(2331206053945400722L);
			super.setChecksum("1933984218");
			super.setNom("BTN_Photo2");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PHOTO 2");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at x 165, in the right half of the same row as PHOTO 1.
			super.setPositionInitiale(165,426);
			super.setTailleInitiale(145,44);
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
			// Passes 5 instead of 4. That value is the only thing that tells the pop-up which
			// photo is being taken.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDObjet[] {new WDEntier4(5)});
		}
	}
}
