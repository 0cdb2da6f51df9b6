/*
 * Builds and configures the pre-withdrawal screen: an action bar, a layout of three stacked cells
 * (an amount entry, a label and a repeated zone of pending rows), and a validate button.
 * creerChamps constructs the top-level controls, then initialiserObjet sets the window's own
 * properties, initializes each child and registers it before calling terminerInitialisation. The
 * layout's cells initialize their own controls, and the repeated zone binds five per-row
 * attributes to the value of five labels. The only behaviour is the validate click, which refuses
 * an amount of zero or less and otherwise opens the window FEN_InfoComptes as a child with the
 * integer 4. The window instance, its ensemble and its project all come from the GWDPTRESOR_MONEY
 * singleton.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Pré-retrait : montant, puis choix du portefeuille (origine 4) qui remplit la liste des pré-retraits en attente.
 */
public class GWDFFEN_PreRetrait extends WDFenetre
{
	/**
	 * Action bar control. It is null until creerChamps runs, and initialiserObjet dereferences it,
	 * so creerChamps must run first.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	/**
	 * Layout that owns the amount entry, the pending-withdrawal label and the repeated zone. The
	 * click handler reaches the amount entry through this field.
	 */
	public GWDDISP_SansNom1 mWD_DISP_SansNom1;
	/**
	 * Validate button and the only control in this window that registers a click listener.
	 */
	public GWDBTN_Valider mWD_BTN_Valider;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_PreRetrait.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Returns the window held by the project singleton, so the activity displays that shared
		 * instance rather than building its own.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_PreRetrait;
		}
	}

	/**
	 * Only constructs the three top-level controls, with no configuration. The layout's
	 * constructor also builds its own inner controls and cells here, so the whole control tree
	 * exists before any initialiserObjet call reads it.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_DISP_SansNom1=new GWDDISP_SansNom1();
		mWD_BTN_Valider=new GWDBTN_Valider();
	}
	@Override
	public void initialiserObjet()
	{
		// Identity and appearance are applied through the base class before any child is attached.
		// These values are passed through unchanged and must not be altered independently of the
		// children that depend on them.
		super.setQuid(2331206053945307032L);
		super.setChecksum("1678580985");
		super.setNom("FEN_PreRetrait");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// The 320 by 490 size fits the content. The layout is 420 high and the button starts at
		// 430 with height 44, so the button ends at 474, inside 490.
		super.setTailleInitiale(320,490);
		super.setTitre("Pré-retrait");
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
		// Empty here, so the window itself installs no listeners.
		activerEcoute();
		// Each child is initialized before being added, so it is fully configured when registered
		// under its name. The action bar is attached through ajouterActionBar instead of the named
		// ajouter.
		mWD_DISP_SansNom1.initialiserObjet();
		super.ajouter("DISP_SansNom1", mWD_DISP_SansNom1);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		// Called last, after every child is registered, so completion sees the full control set.
		super.terminerInitialisation();
	}
	/**
	 * Deliberately empty: the window has no handlers of its own, and only the button's
	 * activerEcoute enables an event.
	 */
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * The window belongs to the same singleton that getProjet returns, so both lookups resolve to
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
	 * Fixed setting, the same constant on every call. This is also true of the other mode and flag
	 * getters that follow.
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
	 * Template name the window is styled with. The colours and fonts set on the controls below are
	 * written to match it.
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
	 * Returns true, so the window reports itself as maximized regardless of the initial size set
	 * in initialiserObjet.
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
	 * Action bar of this window. Only its left button is enabled: the first flag is true for the
	 * left button and false for the right one.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the bar to the enclosing window before the other settings. Every control in
			// this file does the same as the first step after super.initialiserObjet.
			super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("", "");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215, 39167, true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215, 8421504);
			// Must stay the final call, after all parameters are set.
			super.terminerInitialisation();
		}
	}
	/**
	 * Layout that stacks three cells. Its constructor creates the three controls and the three
	 * cells. Each cell, when initialized, initializes and adds one of those controls, so every
	 * control is initialized exactly once, through its cell.
	 */
	class GWDDISP_SansNom1 extends WDChampDisposition
	{
		public GWDSAI_MontantDepot mWD_SAI_MontantDepot;
		public GWDLIB_RetraitEnAttente mWD_LIB_RetraitEnAttente;
		public GWDZR_RetraitEnAttente mWD_ZR_RetraitEnAttente;
		public GWDDISP_SansNom1_Cell1 mWD_DISP_SansNom1_Cell1;
		public GWDDISP_SansNom1_Cell2 mWD_DISP_SansNom1_Cell2;
		public GWDDISP_SansNom1_Cell3 mWD_DISP_SansNom1_Cell3;
		/**
		 * The controls are created before the cells because each cell's initialiserSousObjets
		 * reads the outer fields mWD_SAI_MontantDepot, mWD_LIB_RetraitEnAttente and
		 * mWD_ZR_RetraitEnAttente. If these were still null, those calls would throw.
		 */
		public GWDDISP_SansNom1()
		{
			mWD_SAI_MontantDepot=new GWDSAI_MontantDepot();
			mWD_LIB_RetraitEnAttente=new GWDLIB_RetraitEnAttente();
			mWD_ZR_RetraitEnAttente=new GWDZR_RetraitEnAttente();
			mWD_DISP_SansNom1_Cell1=new GWDDISP_SansNom1_Cell1();
			mWD_DISP_SansNom1_Cell2=new GWDDISP_SansNom1_Cell2();
			mWD_DISP_SansNom1_Cell3=new GWDDISP_SansNom1_Cell3();
		}
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
			super.setQuid(2331206053945061273L);
			super.setChecksum("1693139805");
			super.setNom("DISP_SansNom1");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			super.setPositionInitiale(0,0);
			// The cells are 54, 40 and 300 high, 394 in total, which fits within this 420-pixel
			// height.
			super.setTailleInitiale(320,420);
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
			// Cells are added between activerEcoute and terminerInitialisation, so the layout
			// completes with all three present.
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
		/**
		 * The cells are registered in a fixed order: amount cell, label cell, zone cell.
		 * Reordering these pairs changes the order the layout receives its cells.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_DISP_SansNom1_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom1_Cell1);
			mWD_DISP_SansNom1_Cell2.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom1_Cell2);
			mWD_DISP_SansNom1_Cell3.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom1_Cell3);
		}
		/**
		 * Entry where the user types the amount. The click handler compares its value with zero,
		 * so this field is the only input the validation checks.
		 */
		class GWDSAI_MontantDepot extends WDChampSaisieSimple
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
				super.setQuid(2331206053945682161L);
				super.setRectLibelle(0,2,2,44);
				super.setRectCompPrincipal(2,2,298,44);
				super.setChecksum("1528889670");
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
				// Placed at y 6 with height 48, so it ends at 54, which matches the height of
				// Cell1 that holds it.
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
				// Placeholder text shown while the field is empty; it is not a value and does not
				// take part in the comparison with zero.
				super.setIndication("Montant à retirer");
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
				// This field is set to blank on zero as well as carrying its entry mask, but the
				// click handler still compares the value with zero and refuses it.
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
		 * Label placed between the amount entry and the repeated zone. Its caption is empty, and
		 * nothing in this file assigns it.
		 */
		class GWDLIB_RetraitEnAttente extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
				super.setQuid(2331206053945647654L);
				super.setChecksum("940717741");
				super.setNom("LIB_RetraitEnAttente");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(8,0);
				// 40 high at y 0, which fills Cell2 exactly.
				super.setTailleInitiale(304,40);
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
		 * Repeated zone listing pending withdrawals. Each row is 320 by 90 and carries five
		 * values, each exposed through an attribute bound to one of five labels. Nothing in this
		 * file adds rows, so the zone starts empty.
		 */
		class GWDZR_RetraitEnAttente extends WDZoneRepetee
		{
			/**
			 * All labels and attributes are created at declaration, so they exist as soon as the
			 * zone is constructed. The attributes' initialiserObjet dereferences these label
			 * fields through GWDZR_RetraitEnAttente.this.
			 */
			public GWDLIB_Montant mWD_LIB_Montant = new GWDLIB_Montant();
			public GWDLIB_IdPreretrait mWD_LIB_IdPreretrait = new GWDLIB_IdPreretrait();
			public GWDLIB_Reference mWD_LIB_Reference = new GWDLIB_Reference();
			public GWDLIB_MontantTexte mWD_LIB_MontantTexte = new GWDLIB_MontantTexte();
			public GWDLIB_Date mWD_LIB_Date = new GWDLIB_Date();
			public GWDATT_Montant mWD_ATT_Montant = new GWDATT_Montant();
			public GWDATT_IdPreretrait mWD_ATT_IdPreretrait = new GWDATT_IdPreretrait();
			public GWDATT_Reference mWD_ATT_Reference = new GWDATT_Reference();
			public GWDATT_MontantTexte mWD_ATT_MontantTexte = new GWDATT_MontantTexte();
			public GWDATT_Date mWD_ATT_Date = new GWDATT_Date();
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
				// The 320 by 90 main rectangle matches the row size given to setParamAffichage
				// below.
				super.setRectCompPrincipal(0,0,320,90);
				super.setQuid(2331206053945876148L);
				super.setChecksum("1261529702");
				super.setNom("ZR_RetraitEnAttente");
				super.setType(30);
				super.setBulle("");
				super.setLibelle("Zone répétée");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(0,0);
				// 300 high, the same as Cell3, so the zone fills its cell.
				super.setTailleInitiale(320,300);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0,0);
				super.setTailleMax(2147483647,2147483647);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(10,1000,1000,1000,1000,0);
				super.setNumTab(1);
				super.setModeAscenseur(1,1);
				super.setModeSelection(99);
				super.setSaisieEnCascade(false);
				super.setLettreAppel(65535);
				super.setEnregistrementSortieLigne(false);
				super.setPersistant(false);
				// Each row is 320 by 90. The three visible labels sit at y 4, 32 and 60 with
				// height 26, so the last ends at 86, within the 90-pixel row.
				super.setParamAffichage(0,0,1,320,90);
				super.setBtnEnrouleDeroule(true);
				super.setScrollRapide(false,null);
				super.setDeplacementParDnd(0);
				super.setRecyclageChamp(true);
				super.setTauxParallaxe(0,0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-8.0D,0),-1,0,8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0D,2.0D,1,1),0,0,0,0);
				super.setStyleSeparateurVerticaux(false,-1);
				super.setStyleSeparateurHorizontaux(0,-1);
				// Empty rows are not drawn, so with no rows added the zone shows nothing.
				super.setDessinerLigneVide(false);
				super.setCouleurCellule(-1,15856114,2171169,8441087,16777215);
				activerEcoute();
				// Attributes and row labels are registered here, before terminerInitialisation
				// closes the zone.
				initialiserSousObjets();
				super.terminerInitialisation();
			}
			public void activerEcoute()
			{
			}
			@Override
			public void initialiserSousObjets()
			{
				// Attributes are added before the labels they point to. This works because
				// setChampAssocie only needs the label objects, which already exist from the field
				// initializers, not their initialized state.
				super.initialiserSousObjets();
				this.mWD_ATT_Montant.initialiserObjet();
				super.ajouterAttributZR(this.mWD_ATT_Montant);
				this.mWD_ATT_IdPreretrait.initialiserObjet();
				super.ajouterAttributZR(this.mWD_ATT_IdPreretrait);
				this.mWD_ATT_Reference.initialiserObjet();
				super.ajouterAttributZR(this.mWD_ATT_Reference);
				this.mWD_ATT_MontantTexte.initialiserObjet();
				super.ajouterAttributZR(this.mWD_ATT_MontantTexte);
				this.mWD_ATT_Date.initialiserObjet();
				super.ajouterAttributZR(this.mWD_ATT_Date);
				// Labels are initialized and added by name so that the row template contains them.
				// creerAttributAuto runs only after all five are registered.
				this.mWD_LIB_Montant.initialiserObjet();
				super.ajouterChamp("LIB_Montant",this.mWD_LIB_Montant);
				this.mWD_LIB_IdPreretrait.initialiserObjet();
				super.ajouterChamp("LIB_IdPreretrait",this.mWD_LIB_IdPreretrait);
				this.mWD_LIB_Reference.initialiserObjet();
				super.ajouterChamp("LIB_Reference",this.mWD_LIB_Reference);
				this.mWD_LIB_MontantTexte.initialiserObjet();
				super.ajouterChamp("LIB_MontantTexte",this.mWD_LIB_MontantTexte);
				this.mWD_LIB_Date.initialiserObjet();
				super.ajouterChamp("LIB_Date",this.mWD_LIB_Date);
				this.creerAttributAuto();
			}
			/**
			 * Row label for the amount. It is hidden (initially invisible, 10 by 10 at 0,0), so it
			 * carries a value per row without taking visible space. LIB_MontantTexte is the amount
			 * line the user sees.
			 */
			class GWDLIB_Montant extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
					super.setQuid(2331206053945926702L);
					super.setChecksum("1762385735");
					super.setNom("LIB_Montant");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("");
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(0,0);
					super.setTailleInitiale(10,10);
					super.setPlan(0);
					super.setCadrageHorizontal(1);
					super.setCadrageVertical(1);
					super.setTailleMin(0,0);
					super.setTailleMax(134217727,134217727);
					super.setVisibleInitial(false);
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
			 * Hidden row label for the pre-withdrawal identifier. It has the same 10 by 10
			 * invisible setup as LIB_Montant, so the value travels with each row without being
			 * shown.
			 */
			class GWDLIB_IdPreretrait extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
					super.setQuid(2331206053945949941L);
					super.setChecksum("1569540269");
					super.setNom("LIB_IdPreretrait");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("");
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(0,0);
					super.setTailleInitiale(10,10);
					super.setPlan(0);
					super.setCadrageHorizontal(1);
					super.setCadrageVertical(1);
					super.setTailleMin(0,0);
					super.setTailleMax(134217727,134217727);
					super.setVisibleInitial(false);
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
			 * First visible line of a row, at y 4 with height 26.
			 */
			class GWDLIB_Reference extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
					super.setQuid(2331206053945675826L);
					super.setChecksum("1167347853");
					super.setNom("LIB_Reference");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("");
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(8,4);
					super.setTailleInitiale(304,26);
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
			 * Second visible line of a row, at y 32, directly below the reference.
			 */
			class GWDLIB_MontantTexte extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
					super.setQuid(2331206053945447104L);
					super.setChecksum("539591386");
					super.setNom("LIB_MontantTexte");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("");
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(8,32);
					super.setTailleInitiale(304,26);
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
			 * Third visible line of a row, at y 60. It ends at 86, leaving 4 pixels of the
			 * 90-pixel row below it.
			 */
			class GWDLIB_Date extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
					super.setQuid(2331206053945426196L);
					super.setChecksum("1195110446");
					super.setNom("LIB_Date");
					super.setType(3);
					super.setBulle("");
					super.setTypeSaisie(0);
					super.setMasqueSaisie(new WDChaineU("0"));
					super.setLibelle("");
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setEtatInitial(0);
					super.setPositionInitiale(8,60);
					super.setTailleInitiale(304,26);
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
			 * Row attribute bound to the value property of LIB_Montant, so reading or writing it
			 * for a row goes through that label's value.
			 */
			class GWDATT_Montant extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_Montant");
					super.setChampAssocie(GWDZR_RetraitEnAttente.this.mWD_LIB_Montant);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}
			/**
			 * Binds the identifier attribute to the value of the hidden LIB_IdPreretrait, so each
			 * row keeps its identifier even though nothing displays it.
			 */
			class GWDATT_IdPreretrait extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_IdPreretrait");
					super.setChampAssocie(GWDZR_RetraitEnAttente.this.mWD_LIB_IdPreretrait);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}
			/**
			 * Binds the reference attribute to the value of the visible LIB_Reference label.
			 */
			class GWDATT_Reference extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_Reference");
					super.setChampAssocie(GWDZR_RetraitEnAttente.this.mWD_LIB_Reference);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}
			/**
			 * Binds the amount-text attribute to the value of LIB_MontantTexte, separate from the
			 * hidden numeric-looking ATT_Montant.
			 */
			class GWDATT_MontantTexte extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_MontantTexte");
					super.setChampAssocie(GWDZR_RetraitEnAttente.this.mWD_LIB_MontantTexte);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}
			/**
			 * Binds the date attribute to the value of LIB_Date.
			 */
			class GWDATT_Date extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_Date");
					super.setChampAssocie(GWDZR_RetraitEnAttente.this.mWD_LIB_Date);
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}
		}
		/**
		 * Cell holding the amount entry. Its 54-pixel height equals the entry's top offset 6 plus
		 * height 48.
		 */
		class GWDDISP_SansNom1_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				// The amount entry is initialized here rather than in the layout, so removing this
				// call would leave the entry unconfigured.
				mWD_SAI_MontantDepot.initialiserObjet();
				super.ajouterChamp(mWD_SAI_MontantDepot);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(320,54);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				// Sub-objects are added after the size is set and before terminerInitialisation,
				// so the cell completes with its control in place.
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		/**
		 * Cell holding the pending-withdrawal label. The 40-pixel height equals the label's height
		 * at offset 0.
		 */
		class GWDDISP_SansNom1_Cell2 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_LIB_RetraitEnAttente.initialiserObjet();
				super.ajouterChamp(mWD_LIB_RetraitEnAttente);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(320,40);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		/**
		 * Cell holding the repeated zone. The 300-pixel height equals the zone's initial height.
		 */
		class GWDDISP_SansNom1_Cell3 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_ZR_RetraitEnAttente.initialiserObjet();
				super.ajouterChamp(mWD_ZR_RetraitEnAttente);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(320,300);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * Validate button placed under the layout. Its click handler is the only logic in this window
	 * beyond configuration.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_PreRetrait.this.getWDFenetreThis());
			super.setQuid(2331206053945204930L);
			super.setChecksum("225405566");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Starts at y 430, 10 pixels below the bottom of the 420-high layout.
			super.setPositionInitiale(10,430);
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
		/**
		 * Turns on click listening, which is what makes clicSurBoutonGauche run. Without this call
		 * the button would not react.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		/**
		 * Validates the amount and moves on to account selection. It keeps no state of its own and
		 * reads the amount straight from the entry control.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			// The base behaviour runs first, before any validation.
			super.clicSurBoutonGauche();
			// Rejects any amount of zero or less. For example, 0 or -50 shows the message and
			// returns without opening anything, while 2000 passes through to the next step.
			if (mWD_DISP_SansNom1.mWD_SAI_MontantDepot.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez saisir le montant");
				return;
			}
			// Opens FEN_InfoComptes from the project singleton as a child window, with one
			// parameter, the integer 4. The entered amount is not among the parameters and remains
			// in SAI_MontantDepot on this window.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(4)});
		}
	}
}
