/*
 * Money-transfer entry window: the user types or scans a beneficiary phone number and enters an
 * amount, and the Valider button checks both before calling the web service method
 * RechercheBeneficiaire. If the response code allows it, Valider opens the account-choice window.
 * creerChamps builds the top-level controls, then initialiserObjet configures the window and
 * initializes and attaches each control. Nested super-fields and layout cells initialize their own
 * children before their terminerInitialisation call. Results are passed on through project globals
 * on GWDPTRESOR_MONEY and through the window global gbTransfertNonAbbonee, which Valider sets from
 * the server code. Only the three buttons register click listeners; every other activerEcoute body
 * is empty.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * Transfert : N° du bénéficiaire (saisi ou lu par QR code) et montant, puis choix du portefeuille (origine 5).
 */
public class GWDFFEN_TransfertArgent extends WDFenetre
{
	/**
	 * Window-level flag that is true only after a Valider click whose search returned code 201,
	 * and false after a code 200. The field initializer is replaced by a fresh object in
	 * declarerGlobale, so the object registered there is the one Valider later updates.
	 */
	public WDObjet vWD_gbTransfertNonAbbonee = new WDBooleen(false);
	/**
	 * The four top-level controls stay null until creerChamps runs, and initialiserObjet
	 * dereferences all of them, so creerChamps must come first.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDSC_SansNom3 mWD_SC_SansNom3;
	public GWDBTN_Valider mWD_BTN_Valider;
	public GWDBTN_Annuler mWD_BTN_Annuler;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_TransfertArgent.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Returns the single window instance held by the project object, so the activity and the
		 * project share the same window state and control values.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent;
		}
	}

	/**
	 * Each call replaces the flag with a new false value and registers it under the name
	 * gbTransfertNonAbbonee. A new declaration therefore starts from "not a non-subscriber
	 * transfer" until Valider sets it.
	 */
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,0,0);
		vWD_gbTransfertNonAbbonee = new WDBooleen(false);
		// Registration stores this exact object; Valider later changes it with setValeur rather
		// than reassigning the field, so the registered global and the field stay the same object.
		super.ajouterVariableGlobale("gbTransfertNonAbbonee", vWD_gbTransfertNonAbbonee);
	}
	@Override
	public void init()
	{
		// The base initialization runs before the contact list is loaded.
		super.init();
		// Contacts du téléphone pour le choix du bénéficiaire
		GWDCPCOL_configuration.fWD_contactlistecharge();
	}
	@Override
	protected void creerChamps()
	{
		// Only the outer controls are built here; the layout, inner super-fields, input fields and
		// scan button are created by field initializers or constructors of their enclosing
		// classes.
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_SC_SansNom3=new GWDSC_SansNom3();
		mWD_BTN_Valider=new GWDBTN_Valider();
		mWD_BTN_Annuler=new GWDBTN_Annuler();
	}
	@Override
	public void initialiserObjet()
	{
		// Window identity, checksum and name come first, followed by visual properties; the window
		// is 320 by 480, maximized and persistent.
		super.setQuid(2331206053945693044L);
		super.setChecksum("513413454");
		super.setNom("FEN_TransfertArgent");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,480);
		super.setTitre("Transfert d'argent");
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
		// The window body of activerEcoute is empty, so this registers no window-level events.
		activerEcoute();
		// Each child is fully initialized before it is attached. The super-field and its nested
		// layout, fields and button are therefore complete before the buttons and the action bar
		// are added.
		mWD_SC_SansNom3.initialiserObjet();
		super.ajouter("SC_SansNom3", mWD_SC_SansNom3);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		mWD_ACTB_ActionBar.initialiserObjet();
		// The action bar is attached through its own method rather than ajouter, and is
		// initialized last, just before the window closes its initialization.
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
		// getEnsemble and getProjet both return the same project singleton, which also owns the
		// global variables used by Valider.
		return GWDPTRESOR_MONEY.getInstance();
	}
	@Override
	public WDProjet getProjet()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}
	/**
	 * The following overrides return fixed values that the base window reads to choose its
	 * template, title bar, automatic scrolling, maximized state and night-mode handling.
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
	 * Action bar for this window, with the left button enabled and the right button disabled.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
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
	 * Outer super-field, 320 by 260, whose only child is the layout holding the beneficiary row
	 * and the amount row.
	 */
	class GWDSC_SansNom3 extends WDSuperChamp
	{
		/**
		 * Created together with the super-field, so it already exists when initialiserSousObjets
		 * initializes and adds it.
		 */
		public GWDDISP_SansNom1 mWD_DISP_SansNom1 = new GWDDISP_SansNom1();
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
			super.setQuid(2331206053945748119L);
			super.setChecksum("1117263317");
			super.setNom("SC_SansNom3");
			super.setType(40);
			super.setBulle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setNumTab(1);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,0);
			super.setTailleInitiale(320,260);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setPersistant(false);
			super.setTailleUtile(320,260);
			super.setTauxParallaxe(0,0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,1,1),0,0,0,0);
			activerEcoute();
			// Children are initialized between the listener step and terminerInitialisation, so
			// the layout is attached before the super-field finishes its own setup.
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
			mWD_DISP_SansNom1.initialiserObjet();
			super.ajouter("DISP_SansNom1",mWD_DISP_SansNom1);
		}
		/**
		 * Layout with two cells. The two inner super-fields are built in the constructor but are
		 * not added to the layout directly; each cell initializes and adds one of them when the
		 * layout initializes its cells.
		 */
		class GWDDISP_SansNom1 extends WDChampDisposition
		{
			public GWDSC_SansNom1 mWD_SC_SansNom1;
			public GWDSC_SansNom2 mWD_SC_SansNom2;
			public GWDDISP_SansNom1_Cell1 mWD_DISP_SansNom1_Cell1;
			public GWDDISP_SansNom1_Cell2 mWD_DISP_SansNom1_Cell2;
			public GWDDISP_SansNom1()
			{
				// The super-fields are constructed before the cells, and the cells reach them
				// through the enclosing layout when their own initialiserSousObjets runs.
				mWD_SC_SansNom1=new GWDSC_SansNom1();
				mWD_SC_SansNom2=new GWDSC_SansNom2();
				mWD_DISP_SansNom1_Cell1=new GWDDISP_SansNom1_Cell1();
				mWD_DISP_SansNom1_Cell2=new GWDDISP_SansNom1_Cell2();
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
				super.setQuid(2331206053945364981L);
				super.setChecksum("1998189979");
				super.setNom("DISP_SansNom1");
				super.setType(126);
				super.setBulle("");
				super.setNote("","");
				super.setMenuContextuelSysteme();
				super.setEtatInitial(0);
				super.setPositionInitiale(0,0);
				super.setTailleInitiale(320,260);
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
				// Cells are added only here, after the layout's own properties are set, and in
				// order: Cell1 (beneficiary row) and then Cell2 (amount row).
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
				mWD_DISP_SansNom1_Cell1.initialiserObjet();
				super.ajouterCellule(this.mWD_DISP_SansNom1_Cell1);
				mWD_DISP_SansNom1_Cell2.initialiserObjet();
				super.ajouterCellule(this.mWD_DISP_SansNom1_Cell2);
			}
			/**
			 * Beneficiary row, 320 by 60: the phone input occupies x 10 to 260 and the scan button
			 * x 264 to 312, leaving a 4-pixel gap and 8 pixels at the right edge.
			 */
			class GWDSC_SansNom1 extends WDSuperChamp
			{
				public GWDSAI_recherche mWD_SAI_recherche = new GWDSAI_recherche();
				public GWDBTN_Scanner mWD_BTN_Scanner = new GWDBTN_Scanner();
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
					super.setQuid(2331206053945091360L);
					super.setChecksum("895541497");
					super.setNom("SC_SansNom1");
					super.setType(40);
					super.setBulle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setNumTab(1);
					super.setEtatInitial(0);
					super.setPositionInitiale(0,0);
					super.setTailleInitiale(320,60);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
					super.setVisibleInitial(true);
					super.setAltitude(2);
					super.setAncrageInitial(8,1000,1000,1000,1000,0);
					super.setPersistant(false);
					super.setTailleUtile(320,60);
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
				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					// The input is attached before the button, in the same order as their
					// positions from left to right.
					mWD_SAI_recherche.initialiserObjet();
					super.ajouter("SAI_recherche",mWD_SAI_recherche);
					mWD_BTN_Scanner.initialiserObjet();
					super.ajouter("BTN_Scanner",mWD_BTN_Scanner);
				}
				/**
				 * Phone-number input with an empty input mask. Valider reads it through the full
				 * control path and treats an empty value as a missing beneficiary.
				 */
				class GWDSAI_recherche extends WDChampSaisieSimple
				{
					@Override
					public void initialiserObjet()
					{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
						super.setQuid(2331206053945057225L);
						super.setRectLibelle(0,2,2,44);
						super.setRectCompPrincipal(2,2,248,44);
						super.setChecksum("693392616");
						super.setNom("SAI_recherche");
						super.setType(20000);
						super.setBulle("");
						super.setLibelle("");
						super.setMenuContextuelSysteme();
						super.setNote("","");
						super.setCurseurSouris(0);
						super.setTaille(0);
						super.setNavigable(true);
						super.setEtatInitial(0);
						super.setPositionInitiale(10,6);
						super.setTailleInitiale(250,48);
						super.setValeurInitiale("");
						super.setPlan(0);
						super.setCadrageHorizontal(1);
						super.setMotDePasse(false);
						super.setTypeSaisie(0);
						super.setMasqueSaisie(new WDChaineU(""));
						super.setTailleMin(0,0);
						super.setTailleMax(0x7fffffff,0x7fffffff);
						super.setVisibleInitial(true);
						super.setAltitude(1);
						super.setAncrageInitial(8,1000,1000,1000,1000,0);
						super.setEllipse(0);
						// The hint text is shown only while the field is empty; it is not a value,
						// so Valider's empty-string test still sees the field as empty.
						super.setIndication("N° de téléphone du bénéficiaire");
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
				 * Square "QR" button that opens the barcode-reading window instead of requiring
				 * the number to be typed.
				 */
				class GWDBTN_Scanner extends WDBouton
				{
					@Override
					public void initialiserObjet()
					{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
						super.setQuid(2331206053945851160L);
						super.setChecksum("113992306");
						super.setNom("BTN_Scanner");
						super.setType(4);
						super.setBulle("");
						super.setLibelle("QR");
						super.setMenuContextuelSysteme();
						super.setNote("","");
						super.setCurseurSouris(0);
						super.setNavigable(true);
						super.setEtatInitial(0);
						super.setPositionInitiale(264,6);
						super.setTailleInitiale(48,48);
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
						// Registering the click listener is what makes clicSurBoutonGauche fire;
						// controls whose activerEcoute is empty get no click handling.
						super.activerEcouteurClic();
					}
					@Override
					public void clicSurBoutonGauche()
					{
						super.clicSurBoutonGauche();
						// Opens FEN_Lecture_de_code_bare as a child window with the integer 1 as
						// its only parameter; this window passes no other data to it.
						WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Lecture_de_code_bare, new WDObjet[] {new WDEntier4(1)});
					}
				}
			}
			/**
			 * Amount row, 320 by 60, holding only the amount input, which spans x 10 to 310.
			 */
			class GWDSC_SansNom2 extends WDSuperChamp
			{
				public GWDSAI_MontantDepot mWD_SAI_MontantDepot = new GWDSAI_MontantDepot();
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
					super.setQuid(2331206053945714500L);
					super.setChecksum("899622211");
					super.setNom("SC_SansNom2");
					super.setType(40);
					super.setBulle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setNumTab(1);
					super.setEtatInitial(0);
					super.setPositionInitiale(0,0);
					super.setTailleInitiale(320,60);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
					super.setVisibleInitial(true);
					super.setAltitude(2);
					super.setAncrageInitial(8,1000,1000,1000,1000,0);
					super.setPersistant(false);
					super.setTailleUtile(320,60);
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
				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					mWD_SAI_MontantDepot.initialiserObjet();
					super.ajouter("SAI_MontantDepot",mWD_SAI_MontantDepot);
				}
				/**
				 * Amount input; it differs from the phone input in its control type and input
				 * mask. Valider compares its value numerically with opInfEgal(0), so an amount of
				 * 0 or less is rejected.
				 */
				class GWDSAI_MontantDepot extends WDChampSaisieSimple
				{
					@Override
					public void initialiserObjet()
					{
						super.initialiserObjet();
						super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
						super.setQuid(2331206053945359921L);
						super.setRectLibelle(0,2,2,44);
						super.setRectCompPrincipal(2,2,298,44);
						super.setChecksum("1191960469");
						super.setNom("SAI_MontantDepot");
						super.setType(20001);
						super.setBulle("");
						super.setLibelle("");
						super.setMenuContextuelSysteme();
						super.setNote("","");
						super.setCurseurSouris(0);
						super.setTaille(0);
						super.setNavigable(true);
						super.setEtatInitial(0);
						super.setPositionInitiale(10,6);
						super.setTailleInitiale(300,48);
						super.setValeurInitiale("");
						super.setPlan(0);
						super.setCadrageHorizontal(1);
						super.setMotDePasse(false);
						super.setTypeSaisie(0);
						super.setMasqueSaisie(new WDChaineU("9"));
						super.setTailleMin(0,0);
						super.setTailleMax(0x7fffffff,0x7fffffff);
						super.setVisibleInitial(true);
						super.setAltitude(1);
						super.setAncrageInitial(8,1000,1000,1000,1000,0);
						super.setEllipse(0);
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
			}
			/**
			 * First layout cell; it initializes and holds the beneficiary row SC_SansNom1, so that
			 * row is set up only when the layout adds this cell.
			 */
			class GWDDISP_SansNom1_Cell1 extends WDCellule
			{
				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					mWD_SC_SansNom1.initialiserObjet();
					super.ajouterChamp(mWD_SC_SansNom1);
				}
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setTailleInitiale(320,60);
					super.setVisibleInitial(true);
					super.setTailleMax(0x7fffffff,0x7fffffff);
					// The hosted super-field is initialized and added before
					// terminerInitialisation, so the cell is complete when the layout receives it.
					initialiserSousObjets();
					super.terminerInitialisation();
				}
			}
			/**
			 * Second layout cell, the same size as the first, which initializes and holds the
			 * amount row SC_SansNom2.
			 */
			class GWDDISP_SansNom1_Cell2 extends WDCellule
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
					super.setTailleInitiale(320,60);
					super.setVisibleInitial(true);
					super.setTailleMax(0x7fffffff,0x7fffffff);
					initialiserSousObjets();
					super.terminerInitialisation();
				}
			}
		}
	}
	/**
	 * Button that validates the form, queries the server for the beneficiary and, on success,
	 * moves on to the account-choice window.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
			super.setQuid(2331206053945236046L);
			super.setChecksum("182511872");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,270);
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
			// The base click handling runs before the checks, including when they later end the
			// method early.
			super.clicSurBoutonGauche();
			// Both fields are checked before any global is written or the server is called. For
			// example, an empty phone field, or an amount of 0, shows the message and returns with
			// no state changed.
			if (mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche.opEgal("",0) || mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom2.mWD_SAI_MontantDepot.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez saisir le bénéficiaire et le montant");
				return;
			}
			// Le bénéficiaire est lu par le choix du portefeuille et par le résumé de l'opération
			GWDPTRESOR_MONEY.vWD_gstClientOperation.get("TelPrincipal").setValeur(mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche);
			// The same phone value is also copied into the transition string global, next to the
			// TelPrincipal entry in the client operation structure.
			GWDPTRESOR_MONEY.vWD_gsChaineTransition1.setValeur(mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche);
			// Recherche du bénéficiaire : un abonné (200) est gardé par le serveur sous le numéro aléatoire du transfert
			// (TransfertArgent), un numéro qui n'est pas abonné (201) passe par TransfertArgentComptePasTremo
			WDObjet vWD_lsTel = new WDChaineU();
			// A local copy of the phone number is used for both call arguments, so the request
			// does not read the control again while it is being built.
			vWD_lsTel.setValeur(mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom1.mWD_SAI_recherche);
			// Empty result instance typed from the service's STResultatRechBeneficiaire structure;
			// setValeur below fills it from the method's response.
			WDObjet vWD_stBeneficiaire = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STResultatRechBeneficiaire"));
			// Calls RechercheBeneficiaire with the phone number and a second argument computed by
			// fWD_calCDT from the phone combined by opPlus with the project value vWD_Kt. Both
			// arguments are built from the same lsTel value.
			vWD_stBeneficiaire.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RechercheBeneficiaire",new WDObjet[]{vWD_lsTel,GWDCPCOL_configuration.fWD_calCDT(vWD_lsTel.opPlus(GWDPTRESOR_MONEY.vWD_Kt))}));
			// The status code is nested in the stResultat sub-structure, while NumAleatoire used
			// below is read from the top level of the response.
			WDObjet vWD_lnCode = vWD_stBeneficiaire.get("stResultat").get("nCode");
			// Code 1333 is handled before the 200/201 test, so it never reaches the generic
			// message box. The text passed to FEN_Redemarrer comes from the connected client's
			// resultat.sMessage, not from this search result.
			if (vWD_lnCode.opEgal(1333,0))
			{
				WDObjet vWD_lsMessage = new WDChaineU();
				vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
				WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] {vWD_lsMessage});
				return;
			}
			// Any code other than 200 or 201 (1333 was already handled) shows the server's own
			// message and stops, leaving the flag and NumAleatoire unchanged.
			if (vWD_lnCode.opDiff(200) && vWD_lnCode.opDiff(201))
			{
				WDAPIDialogue.info(vWD_stBeneficiaire.get("stResultat").get("sMessage").getString());
				return;
			}
			// The flag becomes true for 201 and false for 200. Each successful click overwrites
			// the previous value.
			vWD_gbTransfertNonAbbonee.setValeur(vWD_lnCode.opEgal(201,0));
			// The transfer number is stored in the client operation structure next to
			// TelPrincipal, before the next window opens.
			GWDPTRESOR_MONEY.vWD_gstClientOperation.get("NumAleatoire").setValeur(vWD_stBeneficiaire.get("NumAleatoire"));
			// The child window receives the integer 5 as its only parameter; the beneficiary and
			// the transfer number reach it through the globals set above.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(5)});
		}
	}
	/**
	 * Button that leaves the transfer without validating; it changes no globals and calls no
	 * service.
	 */
	class GWDBTN_Annuler extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_TransfertArgent.this.getWDFenetreThis());
			super.setQuid(2331206053945693387L);
			super.setChecksum("1206907754");
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("ANNULER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,320);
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
			// ferme is called without arguments after the base click handling, which closes the
			// current window and passes no value back.
			WDAPIFenetre.ferme();
		}
	}
}
