/*
 * Builds and drives a mobile screen where the user picks the default account for each of three
 * operations: withdrawal, deposit and transfer. On opening, init() asks the web service for the
 * current defaults and fills three combo boxes from the project-wide account table TabSolde. It
 * preselects in each combo the row whose nNumero matches the returned default. The Valider button
 * checks that all three combos have a selection and writes the chosen account numbers into the
 * shared gGestionCompteDefaut structure. It then sends that structure, with a check string
 * computed from the three numbers, to the ModificationCompteDefaut web method and reports the
 * result. Every exchange shares the same result-code handling: 200 succeeds, 1333 opens the
 * restart window, and any other code shows the server message.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * The window holds three top-level children: a layout with the three combos and the button, a
 * super-field showing a background image and a help text, and an action bar; creerChamps() must
 * create them before initialiserObjet() uses them.
 */
public class GWDFFEN_Choix_de_compte_par_defaut extends WDFenetre
{
	/**
	 * Layout field holding the three account combos and the Valider button, each in its own cell;
	 * init() and the click handler reach the combos through it.
	 */
	public GWDDISP_SansNom1 mWD_DISP_SansNom1;
	/**
	 * Header block drawn above the layout, with a background image behind an explanatory label.
	 */
	public GWDSC_SansNom1 mWD_SC_SansNom1;
	/**
	 * Action bar attached to this window in initialiserObjet() through ajouterActionBar rather
	 * than ajouter.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;

	



	// Balise de déclaration des variables globales et locales
	@Override
	public void declarerGlobale(WDObjet[] _param_)
	{
		// Forwards the received parameters to the base with both counts at zero, so the window
		// declares no named parameters of its own.
		super.declarerGlobale(_param_, 0, 0);

		// A window opened without parameters passes null, so the method stops here before reading
		// the array length.
		if (_param_ == null)
			return;

		int nIdxParam = _param_.length;

	}
	// Fin de la partie de déclaration des variables globales et locales


	
	@Override
	public void init()
	{
		// The base init runs first so the window's children exist before the lists are filled and
		// the selections are set below.
		super.init();
		
		GWDPTRESOR_MONEY.getInstance();
		GWDPTRESOR_MONEY.getInstance();
		// Fetches the stored default accounts with no arguments and keeps the whole reply in the
		// project-global gCompteDefaut, so later screens can read it too; the call blocks until
		// the service answers.
		GWDPTRESOR_MONEY.vWD_gCompteDefaut.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RecuperationCompte", (WDObjet[]) null));
		// These four locals change type by branch: on success they become integer counters, and on
		// code 1333 the first one becomes a string message.
		WDObjet local_test1 = null;
		WDObjet local_test2 = null;
		WDObjet local_test3 = null;
		WDObjet local_test4 = null;
		GWDPTRESOR_MONEY.getInstance();
		// Code retour de la récupération des comptes par défaut
		WDObjet local_code = GWDPTRESOR_MONEY.vWD_gCompteDefaut.get("stResultat").get("nCode");
		// 200 is the success code; only then are the combos rebuilt and preselected.
		if (local_code.opEgal(200, 0))
		{
			// local_test1 is the 1-based row counter, and local_test2, local_test3 and local_test4
			// record the row positions of the deposit, withdrawal and transfer defaults; any of
			// them stays at its initial value if no row matches.
			local_test1 = new WDEntier4();
			local_test2 = new WDEntier4();
			local_test3 = new WDEntier4();
			local_test4 = new WDEntier4();
			// Clearing all three lists first means any entries already present, such as those the
			// combos' own init methods add, are replaced rather than doubled, so a list position
			// stays equal to the TabSolde row number.
			WDAPIListe.listeSupprimeTout(mWD_DISP_SansNom1.mWD_COMBO_Combo);
			WDAPIListe.listeSupprimeTout(mWD_DISP_SansNom1.mWD_COMBO_Combo1);
			WDAPIListe.listeSupprimeTout(mWD_DISP_SansNom1.mWD_COMBO_Combo2);
			IWDParcours local_bindingResult = null;
			try
			{
				GWDPTRESOR_MONEY.getInstance();
				GWDPTRESOR_MONEY.getInstance();
				// Walks every row of the local account table TabSolde in order; the finally block
				// below closes the walk even if a step throws.
				for (local_bindingResult = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")), null, null, null, 0, 2); local_bindingResult.testParcours();)
				{
					// The same account name goes into all three combos at the same position, so
					// one counter value is a valid selection index in each of them.
					WDAPIListe.listeAjoute(mWD_DISP_SansNom1.mWD_COMBO_Combo, local_bindingResult.getVariableParcours().get("sNomCompte").getString());
					WDAPIListe.listeAjoute(mWD_DISP_SansNom1.mWD_COMBO_Combo1, local_bindingResult.getVariableParcours().get("sNomCompte").getString());
					WDAPIListe.listeAjoute(mWD_DISP_SansNom1.mWD_COMBO_Combo2, local_bindingResult.getVariableParcours().get("sNomCompte").getString());
					// Incremented before the comparisons so the first row counts as 1, matching
					// the 1-based combo selection set below.
					local_test1.opInc();
					GWDPTRESOR_MONEY.getInstance();
					// Compares the server's default deposit id with this row's nNumero. For
					// example, with rows numbered 17, 42 and 58 and a default deposit id of 42,
					// local_test2 becomes 2.
					if (GWDPTRESOR_MONEY.vWD_gCompteDefaut.get("nIdCompteDefDepot").opEgal(local_bindingResult.getVariableParcours().get("nNumero"), 0))
					{
						local_test2.setValeur(local_test1);
					}
					GWDPTRESOR_MONEY.getInstance();
					// Same match for the default withdrawal id; if several rows share the number,
					// the last match wins because later rows overwrite the value.
					if (GWDPTRESOR_MONEY.vWD_gCompteDefaut.get("nIdCompteDefRetrait").opEgal(local_bindingResult.getVariableParcours().get("nNumero"), 0))
					{
						local_test3.setValeur(local_test1);
					}
					GWDPTRESOR_MONEY.getInstance();
					// Same match for the default transfer id, stored in local_test4.
					if (GWDPTRESOR_MONEY.vWD_gCompteDefaut.get("nIdCompteDefTransfert").opEgal(local_bindingResult.getVariableParcours().get("nNumero"), 0))
					{
						local_test4.setValeur(local_test1);
					}
				}
			}
			finally
			{
				// The walk is only closed if pourTout succeeded in creating it; a failure inside
				// pourTout leaves it null.
				if (local_bindingResult != null)
				{
					local_bindingResult.finParcours();
				}
			}
			// Combo is the withdrawal list, Combo1 the deposit list and Combo2 the transfer list,
			// which is why the counters are crossed here: withdrawal gets local_test3 and deposit
			// gets local_test2.
			mWD_DISP_SansNom1.mWD_COMBO_Combo.setValeur(local_test3);
			mWD_DISP_SansNom1.mWD_COMBO_Combo1.setValeur(local_test2);
			mWD_DISP_SansNom1.mWD_COMBO_Combo2.setValeur(local_test4);
		}
		else
		{
			// Code 1333 takes the restart path; the message shown comes from gClientConnecte, not
			// from this reply.
			if (local_code.opEgal(1333, 0))
			{
				local_test1 = new WDChaineU();
				GWDPTRESOR_MONEY.getInstance();
				// local_test1 is reused as a string here because this branch does no counting.
				local_test1.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
				// Opens FEN_Redemarrer as a child window and passes it the message as its only
				// parameter.
				WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] {local_test1});
			}
			else
			{
				GWDPTRESOR_MONEY.getInstance();
				// Any other code shows the server's own message in a blocking information dialog,
				// and the combos keep whatever they held before.
				WDAPIDialogue.info(GWDPTRESOR_MONEY.vWD_gCompteDefaut.get("stResultat").get("sMessage").getString());
			}
		}
	}



	// Code activant l'écouteur d'évènements lié aux champs
	@Override
	public void activerEcoute()
	{
	}
	// Fin du code activant l'écouteur d'évènements lié aux champs



	// Code de création des champs
	@Override
	protected void creerChamps()
	{
		// The fields are only created here; their properties and children are set later in
		// initialiserObjet().
		mWD_DISP_SansNom1 = new GWDDISP_SansNom1();
		mWD_SC_SansNom1 = new GWDSC_SansNom1();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}
	// Fin de la portion de code de création des champs


	@Override
	public void initialiserObjet()
	{
		// Initialisation de la fenêtre
		super.setQuid(3422437774989089268L) ;
		// The identifier, checksum and name above and below tie this object to its design-time
		// definition and are left as generated.
		super.setChecksum("871044227") ;
		super.setNom("FEN_Choix_de_compte_par_d\u00e9faut") ;
		super.setType(1) ;
		super.setBulle("") ;
		super.setMenuContextuelSysteme() ;
		super.setCurseurSouris(0) ;
		super.setNote("","") ;
		super.setCouleur(0) ;
		super.setCouleurFond(16777215) ;
		super.setPositionInitiale(0, 0) ;
		// Initial size is 320 wide and 504 high; isMaximisee() returning true lets the window fill
		// the screen anyway.
		super.setTailleInitiale(320, 504) ;
		super.setTitre("Choix de compte par d\u00e9faut") ;
		super.setTailleMin(-1, -1) ;
		super.setTailleMax(20000, 20000) ;
		super.setVisibleInitial(true) ;
		// The window itself listens for nothing, but activerEcoute() is still called at the same
		// point as for every child, after properties and before sub-objects.
		super.setPositionFenetre(2) ;
		super.setPersistant(true) ;
		super.setGFI(true) ;
		super.setAnimationFenetre(0) ;
		super.setImageFond("",1,0,1) ;
		super.setCouleurTexteAutomatique(-201326592) ;
		super.setCouleurBarreSysteme(-16777215) ;
		super.setCopieEcranAutorisee(true) ;

		activerEcoute();


		// Initialisation des sous objets
		mWD_DISP_SansNom1.initialiserObjet();
		// Each child is configured before it is registered under its design-time name, so lookups
		// by that name find a fully built field.
		super.ajouter( "DISP_SansNom1", mWD_DISP_SansNom1 ) ;
		
		mWD_SC_SansNom1.initialiserObjet();
		super.ajouter( "SC_SansNom1", mWD_SC_SansNom1 ) ;
		
		mWD_ACTB_ActionBar.initialiserObjet();
		// The action bar is attached through its own method instead of ajouter, so it is not
		// registered by name like the other children.
		super.ajouterActionBar(mWD_ACTB_ActionBar ) ;
		
		// Called last, after every child has been added, to close the window's setup.
		super.terminerInitialisation();
	}

	
	/**
	 * Action bar for this window with only the left button enabled and no right button.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Cette action bar est propriété de la fenêtre
			super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("","") ;
			// Enables the left button with mode 1 and leaves its label and image empty; the right
			// button is disabled on the next line.
			super.setParamBoutonGauche(true,1,"","");
			super.setParamBoutonDroit(false,0,"","");
			super.setStyleActionBar(16777215,39167,true) ;
			super.setImageFond("") ;
			super.setStyleBarreNavigation(-16777215,8421504) ;
			super.terminerInitialisation();
		}
	}
	

	/**
	 * Header super-field that stacks a background image (altitude 1) under a label (altitude 2) in
	 * the same 322 by 127 area.
	 */
	class GWDSC_SansNom1 extends WDSuperChamp
	{
		
		/**
		 * Both children are created when the super-field is constructed, but they are configured
		 * only in initialiserSousObjets().
		 */
		public GWDIMG_SansNom1 mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
	
		public GWDLIB_DetailActionAutre mWD_LIB_DetailActionAutre = new GWDLIB_DetailActionAutre();
	
		
	
		@Override
		public void activerEcoute()
		{
		}
		
		
		
		
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		
			mWD_IMG_SansNom1.initialiserObjet();
			super.ajouter("IMG_SansNom1",mWD_IMG_SansNom1);
		
			mWD_LIB_DetailActionAutre.initialiserObjet();
			super.ajouter("LIB_DetailActionAutre",mWD_LIB_DetailActionAutre);
		
		}
		
		
		
	    
		@Override
		public void initialiserObjet()
		{
			// Initialisation du champ
			super.initialiserObjet();
			// The field has to know its window before the remaining setters and
			// terminerInitialisation() run.
			super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
			super.setQuid(2331206053945618117L) ;
			super.setChecksum("671453587") ;
			super.setNom("SC_SansNom1") ;
			super.setType(40) ;
			super.setBulle("") ;
			super.setMenuContextuelSysteme() ;
			super.setNote("","") ;
			// Tab order 1 inside the window; the layout holding the inputs is tab 2.
			super.setNumTab(1) ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(0, 0) ;
			super.setTailleInitiale(322, 127) ;
			super.setValeurInitiale("") ;
			super.setPlan(0) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(2147483647, 2147483647) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(2) ;
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0) ;
			super.setPersistant(false) ;
			super.setTailleUtile(322, 127) ;
			super.setTauxParallaxe(0, 0) ;
			super.setCouleurTexteAutomatique(-16777215) ;
			// The outer frame is the same generated frame used for the combos, so the header
			// matches them visually.
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
			
			activerEcoute();
			
			// Initialisation des sous objets contenus
			initialiserSousObjets();
			// Fin de l'initialisation du champ
			super.terminerInitialisation();
		}
	
	    
	
	
		
		/**
		 * Static label that explains to the user what the default accounts are used for.
		 */
		class GWDLIB_DetailActionAutre extends WDLibelle
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setQuid(2331206053945749189L) ;
				super.setChecksum("671567787") ;
				super.setNom("LIB_DetailActionAutre") ;
				super.setType(3) ;
				super.setBulle("") ;
				super.setTypeSaisie(0) ;
				super.setMasqueSaisie(new WDChaineU("0")) ;
				// The text is French and is shown to the user as is; the CRLF splits it into two
				// paragraphs.
				super.setLibelle("Choisissez vos comptes par d\u00e9faut qui seront automatiquement  utilis\u00e9s en fonction des op\u00e9rations.\r\nNB : Le compte par d\u00e9faut est utilis\u00e9 lorsque vous utilisez le N\u00b0 de t\u00e9l\u00e9phone pour effectuer une op\u00e9ration") ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setEtatInitial(0) ;
				super.setPositionInitiale(3, 4) ;
				super.setTailleInitiale(314, 118) ;
				super.setPlan(0) ;
				super.setCadrageHorizontal(1) ;
				super.setCadrageVertical(1) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(2147483647, 2147483647) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(2) ;
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0) ;
				super.setEllipse(0) ;
				super.setTauxParallaxe(0, 0) ;
				super.setPresenceLibelle(true) ;
				super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -7.0, 0), 3, 0, 2236962, 0) ;
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0) ;
				super.setParamAnimationChamp(42,1,200) ;
				super.setMiseABlancSiZero(true) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
		    
			@Override
			public void activerEcoute()
			{
			}
			
			
			
		}
		
	
	
		
		/**
		 * Background picture for the header, drawn at the same size as its super-field and not
		 * navigable, so it takes no focus.
		 */
		class GWDIMG_SansNom1 extends WDChampImage
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setQuid(2331206053945683653L) ;
				super.setChecksum("671504531") ;
				super.setNom("IMG_SansNom1") ;
				super.setType(30001) ;
				super.setBulle("") ;
				super.setLibelle("") ;
				super.setMenuContextuelSysteme() ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setNavigable(false) ;
				super.setEtatInitial(0) ;
				super.setPositionInitiale(0, -1) ;
				super.setTailleInitiale(322, 127) ;
				// The initial value is a design-machine file path used as the image source; the
				// image is resolved from it at run time.
				super.setValeurInitiale("C:\\Mes Projets Mobile\\TRESOR MONEY\\ArrierePlanTresor.png") ;
				super.setPlan(0) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(2147483647, 2147483647) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(1) ;
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0) ;
				// Transparency and the image parameters on the next line control how the picture
				// is drawn under the label.
				super.setTransparence(1) ;
				super.setParamImage(2097155, 0, true, 100) ;
				super.setSymetrie(0) ;
				super.setZoneClicage(true) ;
				super.setPCodeMultitouch(false) ;
				super.setChargementEnTacheDeFond(false) ;
				super.setOrientationExif(false) ;
				super.setParamAnimation(1, 1, false, 300, true, false) ;
				super.setAnimationInitiale(false) ;
				super.setTauxParallaxe(0, 0) ;
				super.setPresenceLibelle(false) ;
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), -1, 0, 2236962) ;
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0) ;
				super.setParamAnimationChamp(42,1,200) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
		    
			@Override
			public void activerEcoute()
			{
			}
			
			
			
		}
		
	}

	/**
	 * Layout container whose four cells stack, in this order, the deposit combo, the withdrawal
	 * combo, the transfer combo and the Valider button.
	 */
	class GWDDISP_SansNom1 extends WDChampDisposition
	{
		
		/**
		 * The combo and button fields are created with the layout, so the cells can add them by
		 * reference from their own initialiserSousObjets().
		 */
		public GWDCOMBO_Combo1 mWD_COMBO_Combo1 = new GWDCOMBO_Combo1();
	
		public GWDDISP_SansNom1_Cell1 mWD_DISP_SansNom1_Cell1 = new GWDDISP_SansNom1_Cell1();
	
		public GWDCOMBO_Combo mWD_COMBO_Combo = new GWDCOMBO_Combo();
	
		public GWDDISP_SansNom1_Cell2 mWD_DISP_SansNom1_Cell2 = new GWDDISP_SansNom1_Cell2();
	
		public GWDCOMBO_Combo2 mWD_COMBO_Combo2 = new GWDCOMBO_Combo2();
	
		public GWDDISP_SansNom1_Cell3 mWD_DISP_SansNom1_Cell3 = new GWDDISP_SansNom1_Cell3();
	
		public GWDBTN_Valider mWD_BTN_Valider = new GWDBTN_Valider();
	
		public GWDDISP_SansNom1_Cell4 mWD_DISP_SansNom1_Cell4 = new GWDDISP_SansNom1_Cell4();
	
		
	
		@Override
		public void activerEcoute()
		{
		}
		
		
		
		
		/**
		 * Cells are added in display order; changing this order rearranges the screen but not
		 * which combo means which operation.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
		
			// Each cell initializes and adds its own field, so a combo is configured only when its
			// cell is.
			mWD_DISP_SansNom1_Cell1.initialiserObjet();
			super.ajouterCellule(mWD_DISP_SansNom1_Cell1);
		
			mWD_DISP_SansNom1_Cell2.initialiserObjet();
			super.ajouterCellule(mWD_DISP_SansNom1_Cell2);
		
			mWD_DISP_SansNom1_Cell3.initialiserObjet();
			super.ajouterCellule(mWD_DISP_SansNom1_Cell3);
		
			mWD_DISP_SansNom1_Cell4.initialiserObjet();
			super.ajouterCellule(mWD_DISP_SansNom1_Cell4);
		
		}
		
		
		
	    
		@Override
		public void initialiserObjet()
		{
			// Initialisation du champ
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
			super.setQuid(2330811174793268358L) ;
			super.setChecksum("812245344") ;
			super.setNom("DISP_SansNom1") ;
			super.setType(126) ;
			super.setBulle("") ;
			super.setNote("","") ;
			super.setMenuContextuelSysteme() ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(5, 129) ;
			super.setTailleInitiale(311, 376) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(2147483647, 2147483647) ;
			super.setVisibleInitial(true) ;
			super.setPlan(0) ;
			super.setAltitude(1) ;
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0) ;
			super.setNumTab(2) ;
			super.setTauxParallaxe(0, 0) ;
			// Sets the layout arrangement parameters, including the spacing between the cells.
			super.setParamDisposition(1, 0, 3, 6, false) ;
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
			super.setParamAnimationChamp(43,1201,300) ;
			super.setParamAnimationChamp(44,1201,300) ;
			super.setParamAnimationChamp(42,1,200) ;
			
			activerEcoute();
			
			// Initialisation des sous objets contenus
			initialiserSousObjets();
			// Fin de l'initialisation du champ
			super.terminerInitialisation();
		}
	
	    
	    
		
		/**
		 * Bottom cell, 49 high, holding only the Valider button.
		 */
		class GWDDISP_SansNom1_Cell4 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				// The button is owned by the layout but initialized here, so it is built when this
				// cell is.
				mWD_BTN_Valider.initialiserObjet();
				super.ajouterChamp(mWD_BTN_Valider) ;
			}
			
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311, 49) ;
				super.setVisibleInitial(true) ;
				super.setTailleMax(2147483647, 2147483647) ;
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		
	
	    
	
	
		
		
		
		
		/**
		 * Validation button: checks the three selections, saves them remotely and shows the
		 * outcome.
		 */
		class GWDBTN_Valider extends WDBouton
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setQuid(3422437860890094057L) ;
				super.setChecksum("867344931") ;
				super.setNom("BTN_Valider") ;
				super.setType(4) ;
				super.setBulle("") ;
				super.setLibelle("Valider") ;
				super.setMenuContextuelSysteme() ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setNavigable(true) ;
				super.setEtatInitial(0) ;
				super.setPositionInitiale(84, 3) ;
				super.setTailleInitiale(147, 42) ;
				super.setPlan(0) ;
				super.setImageEtat(1) ;
				super.setImageFondEtat(5) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(2147483647, 2147483647) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(1) ;
				// Anchored horizontally at 500 so the button stays centred when the layout width
				// changes.
				super.setAncrageInitial(4, 1000, 1000, 500, 0, 0) ;
				super.setNumTab(1) ;
				super.setLettreAppel(65535) ;
				super.setTypeBouton(0) ;
				super.setTypeActionPredefinie(0) ;
				super.setBoutonOnOff(false) ;
				super.setTauxParallaxe(0, 0) ;
				super.setLibelleVAlign(1) ;
				super.setLibelleHAlign(5) ;
				super.setPresenceLibelle(true) ;
				super.setImage("",0,2,1,null,null,null) ;
				super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962) ;
				super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962) ;
				super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962) ;
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 39167, 2.0, 2.0, 1, 1)) ;
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 39167, 2.0, 2.0, 1, 1)) ;
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 39167, 2.0, 2.0, 1, 1)) ;
				super.setImageFond9Images(new int[] {1,2,1,2,2,2,1,2,1},10,10,10,10) ;
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Std@dpi1x.png?E5_3NP_10_10_10_10",1,0,1,1) ;
				super.setParamAnimationChamp(42,1,200) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
			
			
			@Override
			public void activerEcoute()
			{
				// Registers the click listener; without it clicSurBoutonGauche() would never be
				// called.
				super.activerEcouteurClic();
			}
			
			/**
			 * Runs on each tap of Valider; the three selections are checked in the order
			 * withdrawal, deposit, transfer, and only the first missing one is reported.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// local_mWD_local1 only receives the shared unallocated-variable marker and is
				// read nowhere else in this method.
				WDVarNonAllouee local_mWD_local1 = WDVarNonAllouee.ref;
				WDObjet local_test1 = null;
				// local_test1 will receive the check string sent with the update request.
				local_test1 = new WDChaineU();
				// A selection index below 1 means nothing is selected in the withdrawal combo; a
				// short toast tells the user which one to fill.
				if (mWD_COMBO_Combo.opInf(1))
				{
					WDAPIToast.toastAffiche("Veuillez s\u00e9lectionner un Compte de retrait par d\u00e9faut",1);
				}
				else
				{
					// Same check for the deposit combo, reached only when a withdrawal account is
					// chosen.
					if (mWD_COMBO_Combo1.opInf(1))
					{
						WDAPIToast.toastAffiche("Veuillez s\u00e9lectionner un Compte de d\u00e9p\u00f4t par d\u00e9faut",1);
					}
					else
					{
						// Same check for the transfer combo; only when all three pass is anything
						// sent.
						if (mWD_COMBO_Combo2.opInf(1))
						{
							WDAPIToast.toastAffiche("Veuillez s\u00e9lectionner un Compte de transfert par d\u00e9faut",1);
						}
						else
						{
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							// The selected index of the withdrawal combo is used directly as a
							// TabSolde row index, which holds because the lists are unsorted and
							// filled in table order; the row's nNumero becomes nIdCompteRetrait.
							GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteRetrait").setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(mWD_COMBO_Combo).get("nNumero"));
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							// Same mapping for the deposit combo into nIdCompteDepot.
							GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteDepot").setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(mWD_COMBO_Combo1).get("nNumero"));
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							// The transfer selection is stored under nIdCompteRechargement, the
							// field name the service receives for that choice.
							GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteRechargement").setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(mWD_COMBO_Combo2).get("nNumero"));
							// The next window or message opened gets this title, and the hourglass
							// shows while the blocking call below runs.
							WDAPIFenetre.titreSuivant("Veuillez patienter");
							WDAPIDivers.sablier();
							WDObjet local_test2 = null;
							// Creates an empty STParamResultat instance from the service schema so
							// the reply can be read with nCode and sMessage.
							local_test2 = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamResultat"));
							WDChaineU local_123testeee = null;
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							GWDPTRESOR_MONEY.getInstance();
							// Builds a string by concatenating, in this order, the deposit id, the
							// transfer id, the withdrawal id and the project value Kt, then passes
							// it to fWD_calCDT. With ids 42, 58 and 17 the input starts with
							// "425817". Changing the order changes the check value.
							local_test1.setValeur(GWDCPCOL_configuration.fWD_calCDT(((local_123testeee = new WDChaineU("")).opPlus(GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteDepot")).opPlus(GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteRechargement")).opPlus(GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut.get("nIdCompteRetrait")).opPlus(GWDPTRESOR_MONEY.vWD_Kt))));
							GWDPTRESOR_MONEY.getInstance();
							// Sends the whole gGestionCompteDefaut structure and the check string
							// to ModificationCompteDefaut and copies the reply into the
							// STParamResultat instance.
							local_test2.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ModificationCompteDefaut", new WDObjet[] {GWDPTRESOR_MONEY.vWD_gGestionCompteDefaut, local_test1}));
							// Code retour de la modification des comptes par défaut
							WDObjet local_code = local_test2.get("nCode");
							// 200 means the new defaults were saved, and the server's confirmation
							// message is shown.
							if (local_code.opEgal(200, 0))
							{
								WDAPIDialogue.info(local_test2.get("sMessage").getString());
								// After the confirmation, the window is put into state 8 unless it
								// is already in that state, which avoids a redundant state change.
								if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Choix_de_compte_par_defaut).opDiff(8))
								{
									WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Choix_de_compte_par_defaut, new WDEntier4(8));
								}
							}
							else
							{
								// On code 1333 the reply variable is replaced by a string built
								// from gClientConnecte, and the restart window receives it as its
								// parameter.
								if (local_code.opEgal(1333, 0))
								{
									local_test2 = new WDChaineU();
									GWDPTRESOR_MONEY.getInstance();
									local_test2.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
									WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] {local_test2});
								}
								else
								{
									// Any other code shows the server message and leaves the
									// selections untouched so the user can retry.
									WDAPIDialogue.info(local_test2.get("sMessage").getString());
								}
							}
						}
					}
				}
				
			}
			
		    
			
		    
		}
		
	
		
		/**
		 * Third cell, 100 high, holding the transfer combo.
		 */
		class GWDDISP_SansNom1_Cell3 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_COMBO_Combo2.initialiserObjet();
				super.ajouterChamp(mWD_COMBO_Combo2) ;
			}
			
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311, 100) ;
				super.setVisibleInitial(true) ;
				super.setTailleMax(2147483647, 2147483647) ;
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		
	
	    
	
	
		
		
		
		
		/**
		 * Transfer-account combo; it is unsorted, so a position in the list matches the TabSolde
		 * row of the same number.
		 */
		class GWDCOMBO_Combo2 extends WDCombo
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setRectLibelle(0, 0, 311, 21) ;
				super.setRectCompPrincipal(3, 21, 306, 60) ;
				super.setQuid(3422437860889569722L) ;
				super.setChecksum("867369156") ;
				super.setNom("COMBO_Combo2") ;
				super.setType(10002) ;
				super.setBulle("") ;
				super.setLibelle("Compte de transfert par d\u00e9faut") ;
				super.setMenuContextuelSysteme() ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setNavigable(true) ;
				super.setEtatInitial(0) ;
				super.setPositionInitiale(0, 17) ;
				super.setTailleInitiale(311, 83) ;
				super.setValeurInitiale("") ;
				super.setPlan(0) ;
				super.setCadrageHorizontal(0) ;
				super.setContenuInitial("") ;
				// Sorting must stay off: the click handler turns the selected position back into a
				// TabSolde row index.
				super.setTriee(false) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(134217727, 134217727) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(1) ;
				super.setAncrageInitial(8, 1000, 1000, 500, 0, 0) ;
				super.setNumTab(1) ;
				super.setLettreAppel(65535) ;
				super.setRetourneValeurProgrammation(false) ;
				super.setPersistant(false) ;
				super.setTauxParallaxe(0, 0) ;
				super.setPresenceLibelle(true) ;
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962) ;
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
				super.setCadreInterne(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Combo@dpi1x.png?E5_3NP_32_6_42_6", new int[] {1,4,1,2,2,2,1,4,1}, new int[] {6,42,6,32}, -1, 1, 5)) ;
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48) ;
				super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStyleBouton(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1) ;
				// Selection is not enforced by the field; the click handler checks it instead and
				// shows a toast.
				super.setParamSaisieObligatoire(false) ;
				super.setParamErreurSaisieObligatoire("", true, false, false) ;
				super.setParamIndicationSaisieObligatoire(true, false, false) ;
				super.setStyleChampErreurSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleErreurSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoErreurSaisieObligatoire(21, 141) ;
				super.setStyleChampIndicationSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleIndicationSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoIndicationSaisieObligatoire(21, 141) ;
				super.setParamAnimationChamp(42,1,200) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
			
			/**
			 * Fills this combo with one entry for each TabSolde row; the window's init() later
			 * clears it and adds the names again from each row.
			 */
			@Override
			public void init()
			{
				super.init();
				IWDParcours local_bindingResult = null;
				try
				{
					GWDPTRESOR_MONEY.getInstance();
					GWDPTRESOR_MONEY.getInstance();
					// Walks TabSolde in order, and the finally block closes the walk on both
					// normal exit and exception.
					for (local_bindingResult = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")), null, null, null, 0, 2); local_bindingResult.testParcours();)
					{
						GWDPTRESOR_MONEY.getInstance();
						// Reads sNomCompte through the table variable TabSolde rather than through
						// the walk variable used in the window's init().
						WDAPIListe.listeAjoute(this, GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get("sNomCompte").getString());
					}
				}
				finally
				{
					// Only a walk that was actually created is closed.
					if (local_bindingResult != null)
					{
						local_bindingResult.finParcours();
					}
				}
			}
			
			
		    
			@Override
			public void activerEcoute()
			{
			}
			
			
			
		}
		
	
	
	    
		
		/**
		 * Second cell, 100 high, holding the withdrawal combo.
		 */
		class GWDDISP_SansNom1_Cell2 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_COMBO_Combo.initialiserObjet();
				super.ajouterChamp(mWD_COMBO_Combo) ;
			}
			
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311, 100) ;
				super.setVisibleInitial(true) ;
				super.setTailleMax(2147483647, 2147483647) ;
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		
	
	    
	
	
		
		
		
		
		/**
		 * Withdrawal-account combo, filled and preselected like the other two; its selection is
		 * the first one checked on Valider.
		 */
		class GWDCOMBO_Combo extends WDCombo
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setRectLibelle(0, 0, 311, 21) ;
				super.setRectCompPrincipal(3, 21, 308, 60) ;
				super.setQuid(3422437860889045403L) ;
				super.setChecksum("866844837") ;
				super.setNom("COMBO_Combo") ;
				super.setType(10002) ;
				super.setBulle("") ;
				super.setLibelle("Compte de retrait par d\u00e9faut") ;
				super.setMenuContextuelSysteme() ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setNavigable(true) ;
				super.setEtatInitial(0) ;
				super.setPositionInitiale(0, 17) ;
				super.setTailleInitiale(311, 83) ;
				super.setValeurInitiale("") ;
				super.setPlan(0) ;
				super.setCadrageHorizontal(0) ;
				super.setContenuInitial("") ;
				super.setTriee(false) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(134217727, 134217727) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(1) ;
				super.setAncrageInitial(8, 1000, 1000, 500, 0, 0) ;
				super.setNumTab(1) ;
				super.setLettreAppel(65535) ;
				super.setRetourneValeurProgrammation(false) ;
				super.setPersistant(false) ;
				super.setTauxParallaxe(0, 0) ;
				super.setPresenceLibelle(true) ;
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962) ;
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
				super.setCadreInterne(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Combo@dpi1x.png?E5_3NP_32_6_42_6", new int[] {1,4,1,2,2,2,1,4,1}, new int[] {6,42,6,32}, -1, 1, 5)) ;
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48) ;
				super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStyleBouton(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1) ;
				super.setParamSaisieObligatoire(false) ;
				super.setParamErreurSaisieObligatoire("", true, false, false) ;
				super.setParamIndicationSaisieObligatoire(true, false, false) ;
				super.setStyleChampErreurSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleErreurSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoErreurSaisieObligatoire(21, 141) ;
				super.setStyleChampIndicationSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleIndicationSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoIndicationSaisieObligatoire(21, 141) ;
				super.setParamAnimationChamp(42,1,200) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
			
			/**
			 * Same filling as the transfer combo; it runs on the combo's own init and is
			 * superseded when the window's init() rebuilds the lists.
			 */
			@Override
			public void init()
			{
				super.init();
				IWDParcours local_bindingResult = null;
				try
				{
					GWDPTRESOR_MONEY.getInstance();
					GWDPTRESOR_MONEY.getInstance();
					for (local_bindingResult = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")), null, null, null, 0, 2); local_bindingResult.testParcours();)
					{
						GWDPTRESOR_MONEY.getInstance();
						WDAPIListe.listeAjoute(this, GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get("sNomCompte").getString());
					}
				}
				finally
				{
					if (local_bindingResult != null)
					{
						local_bindingResult.finParcours();
					}
				}
			}
			
			
		    
			@Override
			public void activerEcoute()
			{
			}
			
			
			
		}
		
	
	
	    
		
		/**
		 * First cell, 104 high, holding the deposit combo.
		 */
		class GWDDISP_SansNom1_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_COMBO_Combo1.initialiserObjet();
				super.ajouterChamp(mWD_COMBO_Combo1) ;
			}
			
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311, 104) ;
				super.setVisibleInitial(true) ;
				super.setTailleMax(2147483647, 2147483647) ;
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		
	
	    
	
	
		
		
		
		
		/**
		 * Deposit-account combo, the one the window's init() preselects with the deposit default.
		 */
		class GWDCOMBO_Combo1 extends WDCombo
		{
		    @Override
			public void initialiserObjet()
			{
				// Initialisation du champ
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Choix_de_compte_par_defaut.this.getWDFenetreThis());
				super.setRectLibelle(0, 0, 311, 21) ;
				super.setRectCompPrincipal(0, 21, 309, 60) ;
				super.setQuid(3422437860889307562L) ;
				super.setChecksum("867234996") ;
				super.setNom("COMBO_Combo1") ;
				super.setType(10002) ;
				super.setBulle("") ;
				super.setLibelle("Compte de d\u00e9p\u00f4t par d\u00e9faut") ;
				super.setMenuContextuelSysteme() ;
				super.setNote("","") ;
				super.setCurseurSouris(0) ;
				super.setNavigable(true) ;
				super.setEtatInitial(0) ;
				// Placed 21 down in its cell, slightly lower than the other combos, which its
				// taller cell allows.
				super.setPositionInitiale(0, 21) ;
				super.setTailleInitiale(311, 83) ;
				super.setValeurInitiale("") ;
				super.setPlan(0) ;
				super.setCadrageHorizontal(0) ;
				super.setContenuInitial("") ;
				super.setTriee(false) ;
				super.setTailleMin(0, 0) ;
				super.setTailleMax(134217727, 134217727) ;
				super.setVisibleInitial(true) ;
				super.setAltitude(1) ;
				super.setAncrageInitial(8, 1000, 1000, 500, 0, 0) ;
				super.setNumTab(1) ;
				super.setLettreAppel(65535) ;
				super.setRetourneValeurProgrammation(false) ;
				super.setPersistant(false) ;
				super.setTauxParallaxe(0, 0) ;
				super.setPresenceLibelle(true) ;
				super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 2236962) ;
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0) ;
				super.setCadreInterne(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Combo@dpi1x.png?E5_3NP_32_6_42_6", new int[] {1,4,1,2,2,2,1,4,1}, new int[] {6,42,6,32}, -1, 1, 5)) ;
				super.setStyleElement(2236962, -1, creerPolice_GEN("Roboto", -8.0, 0), 48) ;
				super.setStyleSelection(2236962, 14869218, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStyleBouton(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 1, 1), -1) ;
				super.setParamSaisieObligatoire(false) ;
				super.setParamErreurSaisieObligatoire("", true, false, false) ;
				super.setParamIndicationSaisieObligatoire(true, false, false) ;
				super.setStyleChampErreurSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleErreurSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoErreurSaisieObligatoire(21, 141) ;
				super.setStyleChampIndicationSaisieObligatoire(null, null, 255, 255) ;
				super.setStyleLibelleIndicationSaisieObligatoire(2236962, creerPolice_GEN("Roboto", -8.0, 0)) ;
				super.setStylePictoIndicationSaisieObligatoire(21, 141) ;
				super.setParamAnimationChamp(42,1,200) ;
				
				activerEcoute();
				
				// Fin de l'initialisation du champ
				super.terminerInitialisation();
			}
			
			
			
			/**
			 * Same table walk as the other combos, adding every account name in TabSolde order.
			 */
			@Override
			public void init()
			{
				super.init();
				IWDParcours local_bindingResult = null;
				try
				{
					GWDPTRESOR_MONEY.getInstance();
					GWDPTRESOR_MONEY.getInstance();
					for (local_bindingResult = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde")), null, null, null, 0, 2); local_bindingResult.testParcours();)
					{
						GWDPTRESOR_MONEY.getInstance();
						WDAPIListe.listeAjoute(this, GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get("sNomCompte").getString());
					}
				}
				finally
				{
					if (local_bindingResult != null)
					{
						local_bindingResult.finParcours();
					}
				}
			}
			
			
		    
			@Override
			public void activerEcoute()
			{
			}
			
			
			
		}
		
	
	}

	/**
	 * Retourne une instance du projet.
	 * @return Le projet auquel appartient la fenêtre.
	 */
    @Override
    public WDProjet getProjet()
    {
    	// The window belongs to the project singleton, which also holds the global structures read
    	// by init() and the click handler.
    	return GWDPTRESOR_MONEY.getInstance();
    }

    /**
     * The project instance also acts as the element set in which this window is registered.
     */
    @Override
    public IWDEnsembleElement getEnsemble()
    {
    	return GWDPTRESOR_MONEY.getInstance();
    }
    
    /**
	 * Classe d'accès à la fenêtre du langage
	 *
	 */
    public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * The activity finds its window through the project's field for this window, so it always
		 * shows the instance the project holds.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Choix_de_compte_par_defaut;
		}
	}
	
   /**
	 * Retourne le modèle de fenêtre associé à la fenêtre.
	 * @return Le modèle de fenêtre du champ.
	 */
	@Override
	public String getNomGabarit()
	{
		// Template name matching the Material Design Orange image files used by the combos and the
		// button.
		return "210 MATERIAL DESIGN ORANGE#WM";
	}
	
	/**
	 * Indique si la barre de titre de la fenêtre est visible.
	 * @return Renvoie <code>vrai</code> si la barre de titre de la
	 * fenêtre est visible, <code>faux</code> sinon.
	 */
	@Override
	public boolean isAvecBarreDeTitre()
	{
		// The title bar is shown, so titles such as the one set before the update call can appear.
		return true;
	}

	

	/**
	 * Indique si la fenêtre a un ascenceur par défaut du système.
	 * @return Renvoie <code>vrai</code> si la fenêtre possède un ascenceur
	 * système par défaut, <code>faux</code> sinon.
	 */
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}

	/**
	 * Indique si la fenêtre est en mode "maximisé".
	 * @return Renvoie <code>vrai</code> si la fenêtre est en mode maximisé,
	 * <code>faux</code> sinon.
	 */
	@Override
	public boolean isMaximisee()
	{
		// The window is maximized, so its initial 320 by 504 size only serves as a design
		// reference.
		return true;
	}

	

	/**
	 * Indique si la fenêtre est gérée par l'unité d'affichage logique du projet.
	 * @return <code>true</code> si la fenêtre est gérée par l'unité
	 * d'affichage logique, <code>false</code> sinon.
	 */
	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
	/**
	 * Returns context mode 1 for the data files; the value is fixed.
	 */
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	/**
	 * Retourne le mode de gestion de l'action bar.
	 */
	@Override
	public int getModeActionBar() {
		// Action bar mode 1; the bar itself is built and attached in initialiserObjet().
		return 1;
	}

	/**
	 * Retourne le mode de gestion de la barre système.
	 */
	@Override
	public int getModeBarreSysteme() {
		return 1;
	}
	
	
	/**
	 * Indique si la fenêtre possède un habillage sombre.
	 * @return <code>vrai</code> si la fenêtre possède un habillage sombre, <code>faux</code> sinon.
	 */
	@Override
	public boolean isGabaritSombre() {
		return false;
	}

	/**
	 * Indique si le fenêtre ignore le mode nuit.
	 * @return <code>vrai</code> si la fenêtre ignore le mode nuit, <code>faux</code> sinon.
	 */
	@Override
	public boolean isIgnoreModeNuit() {
		return false;
	}

	/**
	 *  Indique si l'action bar de la fenêtre est masquée automatiquement.
	 */
	@Override
	public boolean isMasquageAutomatiqueActionBar() 
	{
		// The action bar stays visible while the user scrolls, so its left button remains
		// reachable.
		return false;
	}
}
