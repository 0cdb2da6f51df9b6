/*
 * Builds the app's welcome screen and routes the user from it to the other windows. The screen
 * shows a header with an image and a welcome label, a purchase-code input with a quantity input,
 * and one button per operation. Each button's click handler opens a child window taken from the
 * project singleton GWDPTRESOR_MONEY, sometimes passing arguments that the child reads. Two
 * handlers do work before opening: the pending-payments button fills a project-wide list from a
 * web service call, and the purchase-code button checks its two inputs and copies them into static
 * project variables. Setup runs in a fixed order: creerChamps builds every control, then
 * initialiserObjet configures the window and each control before registering it.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ws.WDWSManager;

/**
 * Fenêtre d'accueil : message de bienvenue et solde (mis à jour par COL_configuration.MAJSoldeThreadPrincipal),
 * puis une entrée vers chaque opération avec le paramètre qui choisit son traitement.
 */
public class GWDFFEN_TRESOR_MONEY_Bienvenue extends WDFenetre
{
	/**
	 * One public field per control on the screen. Each is created in creerChamps and configured
	 * and registered in initialiserObjet, so it is null between construction and creerChamps.
	 */
	public GWDSC_SansNom10 mWD_SC_SansNom10;
	/**
	 * Read by GWDBTN_CodeAchat's click handler, which copies its value into
	 * GWDPTRESOR_MONEY.vWD_gsCodeAchat before opening the account window.
	 */
	public GWDSAI_CodeAchat mWD_SAI_CodeAchat;
	/**
	 * Read by the same handler: a value of zero or less blocks the purchase-code flow, and any
	 * other value is copied into GWDPTRESOR_MONEY.vWD_gnSQuantiteCodeAchat.
	 */
	public GWDSAI_QuantiteCodeAchat mWD_SAI_QuantiteCodeAchat;
	/**
	 * The buttons below are declared in the same top-to-bottom order as their vertical positions.
	 * Each step is 44 pixels: a 40-pixel-high button plus a 4-pixel gap.
	 */
	public GWDBTN_Solde mWD_BTN_Solde;
	public GWDBTN_Paiement mWD_BTN_Paiement;
	public GWDBTN_TransfertArgent mWD_BTN_TransfertArgent;
	public GWDBTN_PreRetrait mWD_BTN_PreRetrait;
	public GWDBTN_RetraitsEnAttente mWD_BTN_RetraitsEnAttente;
	public GWDBTN_PaiementsEnAttente mWD_BTN_PaiementsEnAttente;
	public GWDBTN_Rechargement mWD_BTN_Rechargement;
	public GWDBTN_ServicesSpeciaux mWD_BTN_ServicesSpeciaux;
	public GWDBTN_AvisRecette mWD_BTN_AvisRecette;
	public GWDBTN_Contribuable mWD_BTN_Contribuable;
	public GWDBTN_EpargneMansa mWD_BTN_EpargneMansa;
	public GWDBTN_TransfertPortefeuille mWD_BTN_TransfertPortefeuille;
	public GWDBTN_CodeAchat mWD_BTN_CodeAchat;
	public GWDBTN_CompteDefaut mWD_BTN_CompteDefaut;
	public GWDBTN_Appareils mWD_BTN_Appareils;
	public GWDBTN_Informations mWD_BTN_Informations;
	public GWDBTN_ReinitialiseCode mWD_BTN_ReinitialiseCode;
	public GWDBTN_ModifTelReinit mWD_BTN_ModifTelReinit;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_TRESOR_MONEY_Bienvenue.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Returns the window object held by the project singleton rather than a new one. Every
		 * launch of this activity therefore shows the same instance, together with the state of
		 * its controls.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_TRESOR_MONEY_Bienvenue;
		}
	}

	/**
	 * Runs the base window initialisation first and then the balance update. The base step runs
	 * first so the window is fully set up before fWD_mAJSolde runs.
	 */
	@Override
	public void init()
	{
		super.init();
		// Soldes et message de bienvenue (écrit par MAJSoldeThreadPrincipal tant que la fenêtre est active)
		GWDCPCOL_configuration.fWD_mAJSolde();
	}
	/**
	 * Only instantiates the controls and sets none of their properties. initialiserObjet
	 * dereferences every one of these fields, so this method must run before it or a
	 * NullPointerException follows.
	 */
	@Override
	protected void creerChamps()
	{
		// The header container is created first. Its image and label are created by its own field
		// initialisers, so they exist as soon as this constructor returns.
		mWD_SC_SansNom10=new GWDSC_SansNom10();
		mWD_SAI_CodeAchat=new GWDSAI_CodeAchat();
		mWD_SAI_QuantiteCodeAchat=new GWDSAI_QuantiteCodeAchat();
		mWD_BTN_Solde=new GWDBTN_Solde();
		mWD_BTN_Paiement=new GWDBTN_Paiement();
		mWD_BTN_TransfertArgent=new GWDBTN_TransfertArgent();
		mWD_BTN_PreRetrait=new GWDBTN_PreRetrait();
		mWD_BTN_RetraitsEnAttente=new GWDBTN_RetraitsEnAttente();
		mWD_BTN_PaiementsEnAttente=new GWDBTN_PaiementsEnAttente();
		mWD_BTN_Rechargement=new GWDBTN_Rechargement();
		mWD_BTN_ServicesSpeciaux=new GWDBTN_ServicesSpeciaux();
		mWD_BTN_AvisRecette=new GWDBTN_AvisRecette();
		mWD_BTN_Contribuable=new GWDBTN_Contribuable();
		mWD_BTN_EpargneMansa=new GWDBTN_EpargneMansa();
		mWD_BTN_TransfertPortefeuille=new GWDBTN_TransfertPortefeuille();
		mWD_BTN_CodeAchat=new GWDBTN_CodeAchat();
		mWD_BTN_CompteDefaut=new GWDBTN_CompteDefaut();
		mWD_BTN_Appareils=new GWDBTN_Appareils();
		mWD_BTN_Informations=new GWDBTN_Informations();
		mWD_BTN_ReinitialiseCode=new GWDBTN_ReinitialiseCode();
		mWD_BTN_ModifTelReinit=new GWDBTN_ModifTelReinit();
	}
	/**
	 * Configures the window in three phases: its own properties, then each child in turn
	 * (initialiserObjet followed by ajouter under its control name), then terminerInitialisation.
	 * A child is always configured before it is registered. Registration order follows the
	 * declaration order.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945573855L);
		super.setChecksum("326684418");
		super.setNom("FEN_TRESOR_MONEY_Bienvenue");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// The width is 320, which matches the button column: a 10-pixel margin, a 300-pixel button
		// and a 10-pixel margin. The height is 1016, which covers the last button: it starts at
		// 952 and is 40 high, so it ends at 992, leaving 24 pixels below it.
		super.setTailleInitiale(320,1016);
		super.setTitre("TRESOR MONEY");
		super.setTailleMin(-1,-1);
		// The maximum size of 20000 by 20000 bounds resizing. setTailleMin(-1,-1) on the line
		// above is passed through as it stands.
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		// Marked persistent. The inner controls each call setPersistant(false), so only the window
		// itself carries this flag.
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		// The window's own activerEcoute is empty, so this call registers nothing at window level.
		// Only the buttons enable click handling.
		activerEcoute();
		// The header container is initialised and registered first. Its own initialiserObjet in
		// turn initialises and registers the image and the welcome label inside it.
		mWD_SC_SansNom10.initialiserObjet();
		super.ajouter("SC_SansNom10", mWD_SC_SansNom10);
		// The two purchase-code inputs are registered before the buttons, although on screen they
		// sit between the wallet-transfer button and the purchase-code button.
		mWD_SAI_CodeAchat.initialiserObjet();
		super.ajouter("SAI_CodeAchat", mWD_SAI_CodeAchat);
		mWD_SAI_QuantiteCodeAchat.initialiserObjet();
		super.ajouter("SAI_QuantiteCodeAchat", mWD_SAI_QuantiteCodeAchat);
		mWD_BTN_Solde.initialiserObjet();
		super.ajouter("BTN_Solde", mWD_BTN_Solde);
		mWD_BTN_Paiement.initialiserObjet();
		super.ajouter("BTN_Paiement", mWD_BTN_Paiement);
		mWD_BTN_TransfertArgent.initialiserObjet();
		super.ajouter("BTN_TransfertArgent", mWD_BTN_TransfertArgent);
		mWD_BTN_PreRetrait.initialiserObjet();
		super.ajouter("BTN_PreRetrait", mWD_BTN_PreRetrait);
		mWD_BTN_RetraitsEnAttente.initialiserObjet();
		super.ajouter("BTN_RetraitsEnAttente", mWD_BTN_RetraitsEnAttente);
		mWD_BTN_PaiementsEnAttente.initialiserObjet();
		super.ajouter("BTN_PaiementsEnAttente", mWD_BTN_PaiementsEnAttente);
		mWD_BTN_Rechargement.initialiserObjet();
		super.ajouter("BTN_Rechargement", mWD_BTN_Rechargement);
		mWD_BTN_ServicesSpeciaux.initialiserObjet();
		super.ajouter("BTN_ServicesSpeciaux", mWD_BTN_ServicesSpeciaux);
		mWD_BTN_AvisRecette.initialiserObjet();
		super.ajouter("BTN_AvisRecette", mWD_BTN_AvisRecette);
		mWD_BTN_Contribuable.initialiserObjet();
		super.ajouter("BTN_Contribuable", mWD_BTN_Contribuable);
		mWD_BTN_EpargneMansa.initialiserObjet();
		super.ajouter("BTN_EpargneMansa", mWD_BTN_EpargneMansa);
		mWD_BTN_TransfertPortefeuille.initialiserObjet();
		super.ajouter("BTN_TransfertPortefeuille", mWD_BTN_TransfertPortefeuille);
		mWD_BTN_CodeAchat.initialiserObjet();
		super.ajouter("BTN_CodeAchat", mWD_BTN_CodeAchat);
		mWD_BTN_CompteDefaut.initialiserObjet();
		super.ajouter("BTN_CompteDefaut", mWD_BTN_CompteDefaut);
		mWD_BTN_Appareils.initialiserObjet();
		super.ajouter("BTN_Appareils", mWD_BTN_Appareils);
		mWD_BTN_Informations.initialiserObjet();
		super.ajouter("BTN_Informations", mWD_BTN_Informations);
		mWD_BTN_ReinitialiseCode.initialiserObjet();
		super.ajouter("BTN_ReinitialiseCode", mWD_BTN_ReinitialiseCode);
		mWD_BTN_ModifTelReinit.initialiserObjet();
		super.ajouter("BTN_ModifTelReinit", mWD_BTN_ModifTelReinit);
		// Called only after every child has been configured and added. Registering a control after
		// this call would bypass whatever finalisation this step performs.
		super.terminerInitialisation();
	}
	/**
	 * Left empty. No window-level listener is enabled.
	 */
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * Returns the same project singleton as getProjet. The window's set and project are therefore
	 * one object.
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
	 * The remaining overrides return fixed display settings. None of them depends on state, so
	 * each call gives the same answer.
	 */
	@Override
	public int getModeActionBar()
	{
		return 0;
	}
	@Override
	public int getModeBarreSysteme()
	{
		// Returns 1, while getModeActionBar returns 0 and isAvecBarreDeTitre returns false.
		return 1;
	}
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
	/**
	 * Returns the name of the style template used for the screen.
	 */
	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN ORANGE#WM";
	}
	/**
	 * Automatic scrolling is on. This matters because the window is 1016 pixels tall and the
	 * button column alone runs down to 992.
	 */
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return false;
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
	 * Returns true, so the window is maximised. The fixed 320-pixel layout width still determines
	 * where the controls sit.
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
	 * The header block. It is a container spanning the full window width, 320 by 140 pixels at the
	 * origin, and holds the background image and the welcome label.
	 */
	class GWDSC_SansNom10 extends WDSuperChamp
	{
		/**
		 * Both children are created when the container is created, so they already exist when
		 * initialiserSousObjets configures them.
		 */
		public GWDIMG_SansNom1 mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
		public GWDLIB_BienvenueMessage mWD_LIB_BienvenueMessage = new GWDLIB_BienvenueMessage();
		/**
		 * Base initialisation runs first, then the container's properties, then its children
		 * through initialiserSousObjets, and finally terminerInitialisation. Children are
		 * therefore finished before the container is.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the container to the enclosing window instance through
			// GWDFFEN_TRESOR_MONEY_Bienvenue.this. As an inner class, the container can only exist
			// inside an instance of that window.
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945199175L);
			super.setChecksum("2563134");
			super.setNom("SC_SansNom10");
			super.setType(40);
			super.setBulle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNumTab(1);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,0);
			// 140 pixels high. The first button is placed at y=150, leaving a 10-pixel gap below
			// this header.
			super.setTailleInitiale(320,140);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			// 2147483647 is Integer.MAX_VALUE, so the maximum size imposes no practical limit. The
			// buttons write the same value as 0x7fffffff.
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setPersistant(false);
			// The usable size equals the initial size of 320 by 140, which is also the size of the
			// image inside.
			super.setTailleUtile(320,140);
			super.setTauxParallaxe(0,0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,1,1),0,0,0,0);
			activerEcoute();
			// Must come before terminerInitialisation. Otherwise the image and label would not be
			// registered when the container finishes initialising.
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		/**
		 * Empty: the header does not react to clicks.
		 */
		public void activerEcoute()
		{
		}
		/**
		 * Calls the base version first, then configures and registers the image before the label.
		 * The controls are therefore added in back-to-front order.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_IMG_SansNom1.initialiserObjet();
			super.ajouter("IMG_SansNom1",mWD_IMG_SansNom1);
			mWD_LIB_BienvenueMessage.initialiserObjet();
			super.ajouter("LIB_BienvenueMessage",mWD_LIB_BienvenueMessage);
		}
		/**
		 * The header background image. It fills the whole container: origin 0,0 and size 320 by
		 * 140.
		 */
		class GWDIMG_SansNom1 extends WDChampImage
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Uses the outer window instance, like every control here, even though this class
				// is nested two levels deep.
				super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
				super.setQuid(2331206053945892174L);
				super.setChecksum("1155352525");
				super.setNom("IMG_SansNom1");
				super.setType(30001);
				super.setBulle("");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				// Excluded from keyboard navigation. The inputs and buttons set navigable to true.
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(0,0);
				super.setTailleInitiale(320,140);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(2147483647,2147483647);
				super.setVisibleInitial(true);
				// Altitude 1, below the welcome label's altitude 2. The label is registered after
				// the image and covers the same area.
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
				// No caption is shown. The caption style on the next line is still set but has no
				// visible text to apply to.
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.0,0),-1,0,2236962);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			/**
			 * Empty: the image has no click handling even though setZoneClicage(true) is set
			 * above.
			 */
			public void activerEcoute()
			{
			}
		}
		/**
		 * The welcome text shown in the header. Its initial caption is "Bienvenue".
		 */
		class GWDLIB_BienvenueMessage extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
				super.setQuid(2331206053945357686L);
				super.setChecksum("1325741914");
				super.setNom("LIB_BienvenueMessage");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				// This is only the initial text. It stays on screen until something assigns the
				// label a new value.
				super.setLibelle("Bienvenue");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// Inset by 8 pixels on every side of the 320 by 140 header: 8 + 304 + 8 = 320
				// across and 8 + 124 + 8 = 140 down.
				super.setPositionInitiale(8,8);
				super.setTailleInitiale(304,124);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0,0);
				// The maximum of 134217727 equals 2^27 - 1. It is a different bound from the
				// 2147483647 used by the container and the image.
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
	}
	/**
	 * Free-text input for the purchase code. It sits at x=10, y=682, with size 196 by 44.
	 */
	class GWDSAI_CodeAchat extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945191151L);
			// The caption rectangle is 2 wide and the main component is 194 wide starting at x=2.
			// Together, 2 + 194 = 196, the control's full width.
			super.setRectLibelle(0,2,2,40);
			super.setRectCompPrincipal(2,2,194,40);
			super.setChecksum("90442072");
			super.setNom("SAI_CodeAchat");
			super.setType(20000);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// y=682 lies 4 pixels below the wallet-transfer button, which starts at 634 and ends
			// at 634 + 44 = 678 in step terms. The purchase-code button follows at 732 = 682 + 44
			// + 6.
			super.setPositionInitiale(10,682);
			super.setTailleInitiale(196,44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			// An empty input mask, so any text is accepted here. The guard in the purchase-code
			// click handler only rejects an empty field.
			super.setMasqueSaisie(new WDChaineU(""));
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			// Placeholder text shown while the field is empty. Because it is only an indication,
			// the field's value stays empty and still fails the click-time check.
			super.setIndication("Code d'achat");
			super.setNumTab(1);
			super.setModeAscenseur(2,2);
			super.setEffacementAutomatique(false);
			super.setFinSaisieAutomatique(false);
			super.setLettreAppel(65535);
			super.setSelectionEnAffichage(true);
			// Not persistent, so a previously typed code is not restored automatically when the
			// window reopens.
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
	 * Quantity input paired with the purchase code. Its value must be greater than 0 for the
	 * purchase-code button to go any further.
	 */
	class GWDSAI_QuantiteCodeAchat extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945428049L);
			super.setRectLibelle(0,2,2,40);
			// Main component 96 wide plus the 2-pixel caption: 2 + 96 = 98, matching the control's
			// width.
			super.setRectCompPrincipal(2,2,96,40);
			super.setChecksum("563591660");
			super.setNom("SAI_QuantiteCodeAchat");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// x=212, 6 pixels after the code field ends at 10 + 196 = 206. Its right edge at 212 +
			// 98 = 310 lines up with the buttons' right edge at 10 + 300.
			super.setPositionInitiale(212,682);
			super.setTailleInitiale(98,44);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setMotDePasse(false);
			super.setTypeSaisie(0);
			// Uses mask "9", unlike the code field's empty mask. The value is compared numerically
			// in the click handler with opInfEgal(0).
			super.setMasqueSaisie(new WDChaineU("9"));
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			// Placeholder only. An untouched field compares as not above zero, so the handler
			// shows its message and stops.
			super.setIndication("Quantité");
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
	 * Opens the account window with argument 1. GWDBTN_Rechargement, GWDBTN_ServicesSpeciaux and
	 * GWDBTN_CodeAchat open the same window with 3, 6 and 9, so each button's value must stay
	 * distinct.
	 */
	class GWDBTN_Solde extends WDBouton
	{
		/**
		 * Same setup sequence as every button: base init, properties, frames and background, then
		 * activerEcoute, then terminerInitialisation. Listening is therefore enabled before
		 * initialisation completes.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945700701L);
			super.setChecksum("70462866");
			super.setNom("BTN_Solde");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Solde de mes portefeuilles");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// The first button, at y=150, just below the 140-pixel header plus a 10-pixel gap. The
			// next buttons follow at 194, 238, 282 and so on, each 44 pixels lower.
			super.setPositionInitiale(10,150);
			super.setTailleInitiale(300,40);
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
			// The rest, hover and pressed frames differ only in their fourth argument. The shape,
			// sizes and the other two colours are shared by all three states.
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,2.0,2.0,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe8c6b0,2.0,2.0,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe2e2e2,2.0,2.0,1,1));
			// The four 8s are the same margins that appear at the end of the image reference on
			// the next line. Change them together.
			super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},8,8,8,8);
			super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Std@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			super.terminerInitialisation();
		}
		/**
		 * Unlike the window and the labels, buttons enable click listening here. Without this call
		 * clicSurBoutonGauche would not be reached.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		/**
		 * Runs the base click behaviour first, then opens the child window. The child is taken
		 * from the project singleton, so the same window object is reused on every click.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// The argument list holds a single integer 1, which the opened window receives as its
			// parameter.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(1)});
		}
	}
	/**
	 * Opens the payment window with no arguments.
	 */
	class GWDBTN_Paiement extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945016168L);
			super.setChecksum("177182948");
			super.setNom("BTN_Paiement");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Paiement");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// y=194 = 150 + 44, directly under the balance button.
			super.setPositionInitiale(10,194);
			super.setTailleInitiale(300,40);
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
			// No argument list is passed, unlike the balance and recharge buttons, which target a
			// different window.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement);
		}
	}
	/**
	 * Opens the money-transfer window with no arguments, at y=238.
	 */
	class GWDBTN_TransfertArgent extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945069507L);
			super.setChecksum("885288307");
			super.setNom("BTN_TransfertArgent");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Transfert d'argent");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,238);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent);
		}
	}
	/**
	 * Opens the pre-withdrawal window with no arguments, at y=282.
	 */
	class GWDBTN_PreRetrait extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945569538L);
			super.setChecksum("23691745");
			super.setNom("BTN_PreRetrait");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Pré-retrait");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,282);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_PreRetrait);
		}
	}
	/**
	 * Opens the pending-list window with argument 1. The pending-payments button opens the same
	 * window with 2 after loading its data first.
	 */
	class GWDBTN_RetraitsEnAttente extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945572026L);
			super.setChecksum("1067142521");
			super.setNom("BTN_RetraitsEnAttente");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Retraits en attente");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,326);
			super.setTailleInitiale(300,40);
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
			// Nothing is fetched before opening here. With argument 1 the window works from
			// whatever it loads or holds itself, not from vWD_gListePaiementAttente.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes, new WDObjet[] {new WDEntier4(1)});
		}
	}
	/**
	 * Fetches the pending payments from the web service, stores them in a project-wide list, and
	 * only then opens the shared pending-list window with argument 2.
	 */
	class GWDBTN_PaiementsEnAttente extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945500802L);
			super.setChecksum("283313170");
			super.setNom("BTN_PaiementsEnAttente");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Paiements en attente");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,370);
			super.setTailleInitiale(300,40);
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
			// The base click is handled before the remote call, so the button's own behaviour does
			// not wait for the service.
			super.clicSurBoutonGauche();
			// Liste des paiements en attente (PaiementEnAttente), puis la liste en origine 2
			WDObjet cle=new WDChaineU();
			// The key is built by concatenating a fixed prefix, the project value vWD_Kt and a
			// fixed suffix, in that order, and the result is passed through fWD_calCDT. Changing
			// the order or either fixed part changes the key sent.
			cle.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("fdsbfdnujhygfdfn").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("fds8520lkjhgn")));
			// Calls the method "PaiementEnAttente" on the client registered as
			// TRESOR_MONEY_WEB_SERVICE with the computed key. The result is written into
			// vWD_gListePaiementAttente on the project singleton, where the opened window can read
			// it.
			GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("PaiementEnAttente", cle));
			// Opened after the list is assigned, so the window sees the fresh result. If the call
			// throws, this line is never reached and the window does not open.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes, new WDObjet[] {new WDEntier4(2)});
		}
	}
	/**
	 * Opens the account window with argument 3, at y=414.
	 */
	class GWDBTN_Rechargement extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945974384L);
			super.setChecksum("1372718798");
			super.setNom("BTN_Rechargement");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Rechargement Mobile Money");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,414);
			super.setTailleInitiale(300,40);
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
			// Same window as the balance button. Only the integer differs: 3 here, 1 there.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(3)});
		}
	}
	/**
	 * Opens the account window with argument 6, at y=458.
	 */
	class GWDBTN_ServicesSpeciaux extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945556575L);
			super.setChecksum("1573901146");
			super.setNom("BTN_ServicesSpeciaux");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Services spéciaux");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,458);
			super.setTailleInitiale(300,40);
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
			// 6 is shared with no other button in this window.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(6)});
		}
	}
	/**
	 * Opens the receipt-reference window with no arguments, at y=502.
	 */
	class GWDBTN_AvisRecette extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945654247L);
			super.setChecksum("1779368");
			super.setNom("BTN_AvisRecette");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Avis de recette");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,502);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Reference_avis_recette);
		}
	}
	/**
	 * Opens the taxpayer window with no arguments, at y=546.
	 */
	class GWDBTN_Contribuable extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945235749L);
			super.setChecksum("1015723660");
			super.setNom("BTN_Contribuable");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Taxes du contribuable");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,546);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Contribuable);
		}
	}
	/**
	 * Opens the savings window mWD_FEN_EpargneMansa with no arguments, at y=590.
	 */
	class GWDBTN_EpargneMansa extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945805687L);
			super.setChecksum("1567034555");
			super.setNom("BTN_EpargneMansa");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Epargne");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,590);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa);
		}
	}
	/**
	 * Opens the wallet-to-wallet transfer window, at y=634. It is the last button before the two
	 * purchase-code inputs at y=682.
	 */
	class GWDBTN_TransfertPortefeuille extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945674329L);
			super.setChecksum("942356154");
			super.setNom("BTN_TransfertPortefeuille");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Transfert entre portefeuilles");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,634);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille);
		}
	}
	/**
	 * Validates the two purchase-code inputs, publishes them through static project variables,
	 * then opens the account window with argument 9.
	 */
	class GWDBTN_CodeAchat extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945251828L);
			super.setChecksum("1514169704");
			super.setNom("BTN_CodeAchat");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Payer par code d'achat");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// y=732 sits below the inputs, which end at 682 + 44 = 726, after a 6-pixel gap. Every
			// later button resumes the 44-pixel step: 776, 820, 864, 908, 952.
			super.setPositionInitiale(10,732);
			super.setTailleInitiale(300,40);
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
			// Code d'achat et quantité lus par le choix du portefeuille (origine 9)
			if (mWD_SAI_CodeAchat.opEgal("",0) || mWD_SAI_QuantiteCodeAchat.opInfEgal(0)) {
				// Reached when the code field is empty or the quantity is 0 or less. For example,
				// code "ABC" with quantity 0 shows this message, and nothing is stored or opened.
				WDAPIDialogue.info("Veuillez saisir le code d'achat et la quantité");
				// Returning here leaves the static variables holding whatever they had from an
				// earlier valid click.
				return;
			}
			// Both values are written to static fields accessed through the class, not through
			// getInstance(). The opened window reads them from there rather than from an argument.
			GWDPTRESOR_MONEY.vWD_gsCodeAchat.setValeur(mWD_SAI_CodeAchat);
			// For example, code "ABC" with quantity 2 stores "ABC" and 2 before the window opens.
			// The order matters because the window is opened on the next line.
			GWDPTRESOR_MONEY.vWD_gnSQuantiteCodeAchat.setValeur(mWD_SAI_QuantiteCodeAchat);
			// Argument 9 is unique to this flow among the account-window openers, which use 1, 3,
			// 6 and 9.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(9)});
		}
	}
	/**
	 * Opens the default-account choice window with no arguments, at y=776.
	 */
	class GWDBTN_CompteDefaut extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945854350L);
			super.setChecksum("1688938963");
			super.setNom("BTN_CompteDefaut");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Comptes par défaut");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,776);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Choix_de_compte_par_defaut);
		}
	}
	/**
	 * Opens the device-management window with no arguments, at y=820.
	 */
	class GWDBTN_Appareils extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945487401L);
			super.setChecksum("1153728753");
			super.setNom("BTN_Appareils");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Gestion des appareils");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,820);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Gestion_des_Appareils);
		}
	}
	/**
	 * Opens the personal-information window with no arguments, at y=864.
	 */
	class GWDBTN_Informations extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945516263L);
			super.setChecksum("1775853079");
			super.setNom("BTN_Informations");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Mes informations");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,864);
			super.setTailleInitiale(300,40);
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
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Gestion_information);
		}
	}
	/**
	 * Opens the code-reset window with three arguments: a prompt, a title and the integer 1.
	 */
	class GWDBTN_ReinitialiseCode extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945624412L);
			super.setChecksum("709151423");
			super.setNom("BTN_ReinitialiseCode");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Réinitialiser mon code");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,908);
			super.setTailleInitiale(300,40);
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
			// Argument order is prompt, title, integer. GWDBTN_ModifTelReinit uses the same window
			// and the same order with 3, so the integer is what separates the two flows.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ReinitialiseCode, new WDObjet[] {new WDChaineU("Saisissez le N° de téléphone principal du compte"), new WDChaineU("Réinitialisation du code"), new WDEntier4(1)});
		}
	}
	/**
	 * The last button, at y=952. It ends at 992, inside the 1016-pixel window height.
	 */
	class GWDBTN_ModifTelReinit extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TRESOR_MONEY_Bienvenue.this.getWDFenetreThis());
			super.setQuid(2331206053945487095L);
			super.setChecksum("1850563523");
			super.setNom("BTN_ModifTelReinit");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Changer le N° de réinitialisation");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,952);
			super.setTailleInitiale(300,40);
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
			// Same reset window as GWDBTN_ReinitialiseCode, but with its own prompt, its own title
			// and integer 3 instead of 1.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ReinitialiseCode, new WDObjet[] {new WDChaineU("Saisissez le N° de téléphone de réinitialisation actuel"), new WDChaineU("N° de réinitialisation"), new WDEntier4(3)});
		}
	}
}
