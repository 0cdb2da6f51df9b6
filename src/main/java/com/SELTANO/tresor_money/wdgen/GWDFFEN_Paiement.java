/*
 * Runs a payment screen: the user searches accounting posts, picks one of a post's revenue
 * natures, enters an amount and a quantity, adds the line to the panier file and then goes on to
 * pay. Data moves one way through three repeated zones. The search button fills ZR_Postes from
 * REQ_ListePc. Selecting a post fills ZR_Natures from REQ_ListeNatureDePc. Selecting a nature
 * copies its id, label and bounds into the window globals and proposes its price. The add button
 * reads those globals, checks the amount, writes a panier record and rebuilds ZR_Panier through
 * fWD_afficherPanier, so a post must be selected before a nature.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Paiement au panier : recherche des postes comptables (REQ_ListePc), de leurs natures de recette
 * (REQ_ListeNatureDePc) et contrôle du prix (REQ_PrixPossible ou bornes de la nature) avant l'ajout au panier
 * (fichier Panier, REQ_ListeDuPanier) ; Payer mène au choix du portefeuille (origine 2).
 */
public class GWDFFEN_Paiement extends WDFenetre
{
	/**
	 * Id of the nature chosen in ZR_Natures. Selecting a post resets it to 0, and the add button
	 * reads 0 as "no nature chosen" and refuses the line.
	 */
	public WDObjet vWD_gnIdNature = new WDEntier4();
	/**
	 * Label of the chosen nature, written to the nomnaturerecette item of each record the add
	 * button creates.
	 */
	public WDObjet vWD_gsNomNature = new WDChaineU();
	/**
	 * Designation of the selected post, written to nompostcomptable on add. Running a new search
	 * does not change it; it keeps its value until another post row is selected.
	 */
	public WDObjet vWD_gsNomPoste = new WDChaineU();
	/**
	 * Lower bound on the amount for the chosen nature. It is 0 after a post selection, so until a
	 * nature is picked it sets no limit beyond the add button's own amount-above-0 check.
	 */
	public WDObjet vWD_gnMin = new WDReel();
	/**
	 * Upper bound for the chosen nature. The add button applies it only when it is above 0, so a
	 * bound of 0 means no upper limit.
	 */
	public WDObjet vWD_gnMax = new WDReel();
	/**
	 * These control fields stay null until creerChamps builds them; initialiserObjet then
	 * configures each one and registers it under its name.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDSAI_RecherchePoste mWD_SAI_RecherchePoste;
	public GWDBTN_RecherchePoste mWD_BTN_RecherchePoste;
	public GWDZR_Postes mWD_ZR_Postes;
	public GWDZR_Natures mWD_ZR_Natures;
	public GWDSAI_Montant mWD_SAI_Montant;
	public GWDSAI_Quantite mWD_SAI_Quantite;
	public GWDBTN_Ajouter mWD_BTN_Ajouter;
	public GWDZR_Panier mWD_ZR_Panier;
	public GWDBTN_Payer mWD_BTN_Payer;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Paiement.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Gives the activity the window instance held by the project singleton, so every launch
		 * shows that same FEN_Paiement object and whatever state it holds.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement;
		}
	}

	/**
	 * Registers the five globals under the names the window's code uses, after the base call has
	 * run. Each variable is built again here, so values from an earlier opening are dropped, and
	 * each field refers to the object registered under its name.
	 */
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,0,0);
		vWD_gnIdNature = new WDEntier4();
		super.ajouterVariableGlobale("gnIdNature", vWD_gnIdNature);
		vWD_gsNomNature = new WDChaineU();
		super.ajouterVariableGlobale("gsNomNature", vWD_gsNomNature);
		vWD_gsNomPoste = new WDChaineU();
		super.ajouterVariableGlobale("gsNomPoste", vWD_gsNomPoste);
		vWD_gnMin = new WDReel();
		super.ajouterVariableGlobale("gnMin", vWD_gnMin);
		vWD_gnMax = new WDReel();
		super.ajouterVariableGlobale("gnMax", vWD_gnMax);
	}
	/**
	 * Fills the basket display after the base initialisation, so records already in the panier
	 * file show as soon as the window opens.
	 */
	@Override
	public void init()
	{
		super.init();
		fWD_afficherPanier();
	}
	/**
	 * Only constructs the controls, without configuring or attaching them. initialiserObjet calls
	 * a method on every field set here and would hit a null member if this had not run first.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_SAI_RecherchePoste=new GWDSAI_RecherchePoste();
		mWD_BTN_RecherchePoste=new GWDBTN_RecherchePoste();
		mWD_ZR_Postes=new GWDZR_Postes();
		mWD_ZR_Natures=new GWDZR_Natures();
		mWD_SAI_Montant=new GWDSAI_Montant();
		mWD_SAI_Quantite=new GWDSAI_Quantite();
		mWD_BTN_Ajouter=new GWDBTN_Ajouter();
		mWD_ZR_Panier=new GWDZR_Panier();
		mWD_BTN_Payer=new GWDBTN_Payer();
	}
	/**
	 * Configures the window, then initialises each control and adds it under its name. The action
	 * bar is built first in creerChamps but attached last, through ajouterActionBar rather than
	 * ajouter. terminerInitialisation comes after every control has been added.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945990465L);
		super.setChecksum("1290179898");
		super.setNom("FEN_Paiement");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// Layout size is 320 by 510, and the controls are stacked top to bottom inside it. The
		// last one, BTN_Payer, starts at 458 and is 44 high, so it ends at 502, 8 short of the
		// bottom edge.
		super.setTailleInitiale(320,510);
		super.setTitre("Paiement");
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
		activerEcoute();
		mWD_SAI_RecherchePoste.initialiserObjet();
		super.ajouter("SAI_RecherchePoste", mWD_SAI_RecherchePoste);
		mWD_BTN_RecherchePoste.initialiserObjet();
		super.ajouter("BTN_RecherchePoste", mWD_BTN_RecherchePoste);
		mWD_ZR_Postes.initialiserObjet();
		super.ajouter("ZR_Postes", mWD_ZR_Postes);
		mWD_ZR_Natures.initialiserObjet();
		super.ajouter("ZR_Natures", mWD_ZR_Natures);
		mWD_SAI_Montant.initialiserObjet();
		super.ajouter("SAI_Montant", mWD_SAI_Montant);
		mWD_SAI_Quantite.initialiserObjet();
		super.ajouter("SAI_Quantite", mWD_SAI_Quantite);
		mWD_BTN_Ajouter.initialiserObjet();
		super.ajouter("BTN_Ajouter", mWD_BTN_Ajouter);
		mWD_ZR_Panier.initialiserObjet();
		super.ajouter("ZR_Panier", mWD_ZR_Panier);
		mWD_BTN_Payer.initialiserObjet();
		super.ajouter("BTN_Payer", mWD_BTN_Payer);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	/**
	 * Empty at window level, so the window itself listens to no event; every action starts from a
	 * control's own listener.
	 */
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * getEnsemble and getProjet both return the project singleton, which is also where
	 * WDActiviteFenetre finds this window.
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
	 * Affiche le contenu du panier (REQ_ListeDuPanier).
	 */
	public void fWD_afficherPanier()
	{
		// Clears the zone first so each call rebuilds it from scratch; without this, every refresh
		// would append the whole basket again under the old rows.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Panier);
		// Runs the query with no parameters; its rows are then read through the data source of the
		// same name.
		WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_ListeDuPanier"), new WDEntier4(0), new WDObjet[] {});
		// Declared outside the try so the finally block can tell whether pourTout succeeded and
		// end the browse only in that case.
		IWDParcours parcours = null;
		try {
			parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeDuPanier"), null, true);
			while (parcours.testParcours()) {
				// Each record becomes one row of two values, given in the order the attributes
				// were added: the first to ATT_Ligne, the second to ATT_Total. The first joins
				// designation and product label with " - ". The second is quantity, " x ", amount
				// and " Frs"; for example, quantity 3 and amount 500 give "3 x 500 Frs". No
				// product of quantity and amount is computed.
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Panier, new WDObjet[] {WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeDuPanier").getRubriqueSansCasseNiAccent("designationposte").opPlus(" - ").opPlus(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeDuPanier").getRubriqueSansCasseNiAccent("produit_libelle")), ((WDObjet) new WDChaineU("")).opPlus(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeDuPanier").getRubriqueSansCasseNiAccent("quantite")).opPlus(" x ").opPlus(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeDuPanier").getRubriqueSansCasseNiAccent("montant")).opPlus(" Frs")});
			}
		} finally {
			// Ends the browse even when adding a row throws, so the query's data source is not
			// left mid-browse.
			if (parcours != null) parcours.finParcours();
		}
	}
	/**
	 * Action bar attached to the window. The left button is passed true and the right one false,
	 * so only the left one is set up.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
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
	 * Search text for posts. Its value is the only parameter given to REQ_ListePc when
	 * BTN_RecherchePoste is clicked; its activerEcoute is empty, so typing runs nothing.
	 */
	class GWDSAI_RecherchePoste extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945548985L);
			super.setRectLibelle(0,2,2,40);
			super.setRectCompPrincipal(2,2,218,40);
			super.setChecksum("155491894");
			super.setNom("SAI_RecherchePoste");
			super.setType(20000);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at (10,6) and 220 wide, it ends at 230, leaving 6 before BTN_RecherchePoste
			// at 236.
			super.setPositionInitiale(10,6);
			super.setTailleInitiale(220,44);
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
			super.setIndication("Poste comptable");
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
	 * The OK button next to the search field; its click is what fills ZR_Postes.
	 */
	class GWDBTN_RecherchePoste extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945849187L);
			super.setChecksum("1603097931");
			super.setNom("BTN_RecherchePoste");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("OK");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At x 236 and 74 wide, it ends at 310, which keeps the same 10 margin as the left
			// edge of the 320 wide window.
			super.setPositionInitiale(236,6);
			super.setTailleInitiale(74,44);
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
		 * Turning on the click listener is what lets clicSurBoutonGauche run for this button.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		/**
		 * Rebuilds ZR_Postes from the search text. It leaves ZR_Natures and the nature globals
		 * untouched, so a nature chosen earlier stays usable by the add button until another post
		 * row is selected.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Clearing first keeps the list limited to the results of this search.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Postes);
			// The search field object is passed as the query parameter, so the query uses the text
			// the field holds at the moment of the click.
			WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_ListePc"), new WDEntier4(0), new WDObjet[] {mWD_SAI_RecherchePoste});
			IWDParcours parcours = null;
			try {
				parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListePc"), null, true);
				while (parcours.testParcours()) {
					// Two values per row, in attribute order: ATT_IdPoste, then ATT_Designation.
					// The id goes into the hidden LIB_IdPoste, so selectionLigne can read it
					// without it being shown.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Postes, new WDObjet[] {WDAPIHF.getFichierSansCasseNiAccent("REQ_ListePc").getRubriqueSansCasseNiAccent("idtrepay_postecomptable"), WDAPIHF.getFichierSansCasseNiAccent("REQ_ListePc").getRubriqueSansCasseNiAccent("designationposte")});
				}
			} finally {
				// Ends the browse whether or not filling the zone failed.
				if (parcours != null) parcours.finParcours();
			}
		}
	}
	/**
	 * List of posts from the last search. Each row carries a post id and a designation, and
	 * selecting a row drives the nature list and resets the nature globals.
	 */
	class GWDZR_Postes extends WDZoneRepetee
	{
		public GWDLIB_IdPoste mWD_LIB_IdPoste = new GWDLIB_IdPoste();
		public GWDLIB_Designation mWD_LIB_Designation = new GWDLIB_Designation();
		public GWDATT_IdPoste mWD_ATT_IdPoste = new GWDATT_IdPoste();
		public GWDATT_Designation mWD_ATT_Designation = new GWDATT_Designation();
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setRectCompPrincipal(0,0,320,34);
			super.setQuid(2331206053945468887L);
			super.setChecksum("1025347277");
			super.setNom("ZR_Postes");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Starts at y 54, under the search row that ends at 6 + 44 = 50. It is 100 high, so it
			// ends at 154, before ZR_Natures at 158.
			super.setPositionInitiale(0,54);
			super.setTailleInitiale(320,100);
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
			// Each row is 320 by 34, the same size as the main rectangle set above.
			super.setParamAffichage(0,0,1,320,34);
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
			super.setDessinerLigneVide(false);
			super.setCouleurCellule(-1,15856114,2171169,8441087,16777215);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			// The selection listener is what makes selectionLigne run when a row is tapped.
			super.activerEcouteurSelection();
		}
		/**
		 * The attributes are added before the labels, and that order decides where each value of a
		 * zoneRepeteeAjouteLigne call lands: the first goes to ATT_IdPoste and the second to
		 * ATT_Designation. Swapping these calls would swap id and designation in every row.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			this.mWD_ATT_IdPoste.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_IdPoste);
			this.mWD_ATT_Designation.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Designation);
			this.mWD_LIB_IdPoste.initialiserObjet();
			super.ajouterChamp("LIB_IdPoste",this.mWD_LIB_IdPoste);
			this.mWD_LIB_Designation.initialiserObjet();
			super.ajouterChamp("LIB_Designation",this.mWD_LIB_Designation);
			this.creerAttributAuto();
		}
		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// Natures de recette du poste choisi
			vWD_gsNomPoste.setValeur(mWD_ATT_Designation);
			// Clears every nature-dependent global, because the nature list is about to be
			// replaced and the old nature may not belong to this post. With gnIdNature at 0, the
			// add button refuses until a nature of this post is picked. SAI_Montant keeps whatever
			// it held.
			vWD_gnIdNature.setValeur(0);
			vWD_gsNomNature.setValeur("");
			vWD_gnMin.setValeur(0);
			vWD_gnMax.setValeur(0);
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Natures);
			// The selected post's id, read through ATT_IdPoste, is the query's first parameter.
			WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_ListeNatureDePc"), new WDEntier4(0), new WDObjet[] {mWD_ATT_IdPoste, new WDChaineU("")});
			IWDParcours parcours = null;
			try {
				parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc"), null, true);
				while (parcours.testParcours()) {
					// Five values per row, in attribute order: IdNature, Libelle, Prix, Min, Max.
					// Min and max go into hidden labels and are read back only when a row is
					// selected.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Natures, new WDObjet[] {WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc").getRubriqueSansCasseNiAccent("idnaturesrv"), WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc").getRubriqueSansCasseNiAccent("produit_libelle"), WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc").getRubriqueSansCasseNiAccent("price"), WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc").getRubriqueSansCasseNiAccent("min_amount"), WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeNatureDePc").getRubriqueSansCasseNiAccent("max_amount")});
				}
			} finally {
				if (parcours != null) parcours.finParcours();
			}
		}
		/**
		 * Hidden holder for the post id, kept off screen by setVisibleInitial(false). Its 10 by 10
		 * size at (0,0) does not disturb the visible designation.
		 */
		class GWDLIB_IdPoste extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945040048L);
				super.setChecksum("1085342171");
				super.setNom("LIB_IdPoste");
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
		class GWDLIB_Designation extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945128133L);
				super.setChecksum("12958641");
				super.setNom("LIB_Designation");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// At (8,2) and 304 by 30, it fills the 34 high row with 2 above and 2 below and 8
				// on each side: 8 + 304 + 8 = 320.
				super.setPositionInitiale(8,2);
				super.setTailleInitiale(304,30);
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
		 * Ties the attribute to LIB_IdPoste's value, so the id placed in each row is what
		 * selectionLigne reads through mWD_ATT_IdPoste.
		 */
		class GWDATT_IdPoste extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_IdPoste");
				super.setChampAssocie(GWDZR_Postes.this.mWD_LIB_IdPoste);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		/**
		 * Ties the attribute to LIB_Designation's value; this is the designation copied into
		 * gsNomPoste on selection.
		 */
		class GWDATT_Designation extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Designation");
				super.setChampAssocie(GWDZR_Postes.this.mWD_LIB_Designation);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * Natures of the selected post. Each row carries id, label, price and bounds, and selecting
	 * one fills the nature globals and proposes its price as the amount.
	 */
	class GWDZR_Natures extends WDZoneRepetee
	{
		public GWDLIB_IdNature mWD_LIB_IdNature = new GWDLIB_IdNature();
		public GWDLIB_Libelle mWD_LIB_Libelle = new GWDLIB_Libelle();
		public GWDLIB_Prix mWD_LIB_Prix = new GWDLIB_Prix();
		public GWDLIB_Min mWD_LIB_Min = new GWDLIB_Min();
		public GWDLIB_Max mWD_LIB_Max = new GWDLIB_Max();
		public GWDATT_IdNature mWD_ATT_IdNature = new GWDATT_IdNature();
		public GWDATT_Libelle mWD_ATT_Libelle = new GWDATT_Libelle();
		public GWDATT_Prix mWD_ATT_Prix = new GWDATT_Prix();
		public GWDATT_Min mWD_ATT_Min = new GWDATT_Min();
		public GWDATT_Max mWD_ATT_Max = new GWDATT_Max();
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setRectCompPrincipal(0,0,320,34);
			super.setQuid(2331206053945858612L);
			super.setChecksum("234170684");
			super.setNom("ZR_Natures");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At y 158, under ZR_Postes. It ends at 158 + 100 = 258, leaving 4 before the amount
			// and quantity fields at 262.
			super.setPositionInitiale(0,158);
			super.setTailleInitiale(320,100);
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
			super.setParamAffichage(0,0,1,320,34);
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
			super.setDessinerLigneVide(false);
			super.setCouleurCellule(-1,15856114,2171169,8441087,16777215);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
			// The selection listener is what makes this zone's selectionLigne run.
			super.activerEcouteurSelection();
		}
		/**
		 * The five attributes are added in the same order as the values in the
		 * zoneRepeteeAjouteLigne call made on post selection; changing either order alone would
		 * put prices or bounds in the wrong attribute.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			this.mWD_ATT_IdNature.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_IdNature);
			this.mWD_ATT_Libelle.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Libelle);
			this.mWD_ATT_Prix.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Prix);
			this.mWD_ATT_Min.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Min);
			this.mWD_ATT_Max.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Max);
			this.mWD_LIB_IdNature.initialiserObjet();
			super.ajouterChamp("LIB_IdNature",this.mWD_LIB_IdNature);
			this.mWD_LIB_Libelle.initialiserObjet();
			super.ajouterChamp("LIB_Libelle",this.mWD_LIB_Libelle);
			this.mWD_LIB_Prix.initialiserObjet();
			super.ajouterChamp("LIB_Prix",this.mWD_LIB_Prix);
			this.mWD_LIB_Min.initialiserObjet();
			super.ajouterChamp("LIB_Min",this.mWD_LIB_Min);
			this.mWD_LIB_Max.initialiserObjet();
			super.ajouterChamp("LIB_Max",this.mWD_LIB_Max);
			this.creerAttributAuto();
		}
		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// Nature choisie : son prix est proposé
			vWD_gnIdNature.setValeur(mWD_ATT_IdNature);
			vWD_gsNomNature.setValeur(mWD_ATT_Libelle);
			vWD_gnMin.setValeur(mWD_ATT_Min);
			vWD_gnMax.setValeur(mWD_ATT_Max);
			// The nature's price is only proposed and can still be edited. The add button checks
			// whatever the field holds at click time, not this price.
			mWD_SAI_Montant.setValeur(mWD_ATT_Prix);
		}
		/**
		 * Hidden holder for the nature id, read only through ATT_IdNature.
		 */
		class GWDLIB_IdNature extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945311627L);
				super.setChecksum("1776355329");
				super.setNom("LIB_IdNature");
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
		class GWDLIB_Libelle extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945230129L);
				super.setChecksum("21514804");
				super.setNom("LIB_Libelle");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// Visible label at x 8 and 220 wide, so it ends at 228, before LIB_Prix at 232.
				super.setPositionInitiale(8,2);
				super.setTailleInitiale(220,30);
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
		class GWDLIB_Prix extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945177864L);
				super.setChecksum("495230521");
				super.setNom("LIB_Prix");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// Visible price at x 232 and 80 wide, so it ends at 312, leaving the same 8 margin
				// on the right as the label has on the left.
				super.setPositionInitiale(232,2);
				super.setTailleInitiale(80,30);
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
		 * Hidden holder for the nature's lower bound, read back through ATT_Min when the row is
		 * selected.
		 */
		class GWDLIB_Min extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945622071L);
				super.setChecksum("524829524");
				super.setNom("LIB_Min");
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
		 * Hidden holder for the upper bound; whatever it holds, including 0, is copied into gnMax
		 * on selection.
		 */
		class GWDLIB_Max extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945766537L);
				super.setChecksum("591756301");
				super.setNom("LIB_Max");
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
		 * Each of the five attributes below is bound to one label's value, which is how
		 * selectionLigne reads the selected row's data.
		 */
		class GWDATT_IdNature extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_IdNature");
				super.setChampAssocie(GWDZR_Natures.this.mWD_LIB_IdNature);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDATT_Libelle extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Libelle");
				super.setChampAssocie(GWDZR_Natures.this.mWD_LIB_Libelle);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDATT_Prix extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Prix");
				super.setChampAssocie(GWDZR_Natures.this.mWD_LIB_Prix);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDATT_Min extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Min");
				super.setChampAssocie(GWDZR_Natures.this.mWD_LIB_Min);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDATT_Max extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Max");
				super.setChampAssocie(GWDZR_Natures.this.mWD_LIB_Max);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * Amount of the line. Selecting a nature fills it with that nature's price, but it stays
	 * editable, and on add it is checked against 0, REQ_PrixPossible and the nature's bounds.
	 */
	class GWDSAI_Montant extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945795836L);
			super.setRectLibelle(0,2,2,40);
			super.setRectCompPrincipal(2,2,143,40);
			super.setChecksum("1654603873");
			super.setNom("SAI_Montant");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Amount and quantity share the row at y 262: amount spans 10 to 155 and quantity
			// spans 165 to 310, each 145 wide with a 10 gap between them.
			super.setPositionInitiale(10,262);
			super.setTailleInitiale(145,44);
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
	/**
	 * Quantity of the line. This window's code never sets it; it must be above 0 at add time and
	 * is stored as entered in the quantite item.
	 */
	class GWDSAI_Quantite extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945512509L);
			super.setRectLibelle(0,2,2,40);
			super.setRectCompPrincipal(2,2,143,40);
			super.setChecksum("223150202");
			super.setNom("SAI_Quantite");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(165,262);
			super.setTailleInitiale(145,44);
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
	class GWDBTN_Ajouter extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945018290L);
			super.setChecksum("293683320");
			super.setNom("BTN_Ajouter");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("AJOUTER AU PANIER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At y 310, under the input row that ends at 262 + 44 = 306, and 40 high, so it ends
			// at 350.
			super.setPositionInitiale(10,310);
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
		/**
		 * Checks the current selection and inputs, then writes one panier record and refreshes the
		 * display. Each refusal shows a message and returns before the panier file is touched.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Any one of these refuses the line: no nature chosen (id 0, the value a post
			// selection resets it to), amount at or below 0, or quantity at or below 0.
			if (vWD_gnIdNature.opEgal(0,0) || mWD_SAI_Montant.opInfEgal(0) || mWD_SAI_Quantite.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez choisir la nature, le montant et la quantité");
				return;
			}
			// Le montant doit être un prix possible de la nature, ou compris dans ses bornes
			WDObjet prixPossible = new WDBooleen(false);
			// The nature id and the typed amount are the query parameters. Any returned row counts
			// as an allowed price; the loop sets the flag for every row and reads no item.
			WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_PrixPossible"), new WDEntier4(0), new WDObjet[] {vWD_gnIdNature, mWD_SAI_Montant});
			IWDParcours parcours = null;
			try {
				parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_PrixPossible"), null, true);
				while (parcours.testParcours()) {
					prixPossible.setValeur(true);
				}
			} finally {
				if (parcours != null) parcours.finParcours();
			}
			// A price returned by the query always passes. Otherwise the amount must be at least
			// gnMin and, only when gnMax is above 0, at most gnMax. With min 1000 and max 5000,
			// amounts of 800 and 6000 are refused and 2500 passes. With max 0, 6000 passes as long
			// as it is at least 1000.
			if (!prixPossible.getBoolean() && (mWD_SAI_Montant.opInf(vWD_gnMin) || (vWD_gnMax.opSup(0) && mWD_SAI_Montant.opSup(vWD_gnMax)))) {
				WDAPIDialogue.info("Ce montant n'est pas autorisé pour cette nature");
				return;
			}
			// Resets the record buffer so no item keeps a value from an earlier record; the five
			// items set below are the only ones this code fills before the add.
			WDAPIHF.hRAZ(WDAPIHF.getFichierSansCasseNiAccent("panier"));
			WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("idnaturerecette").setValeur(vWD_gnIdNature);
			WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("montant").setValeur(mWD_SAI_Montant);
			WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("quantite").setValeur(mWD_SAI_Quantite);
			// The names are stored as values taken at add time, so a later selection does not
			// change lines already in the basket.
			WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("nomnaturerecette").setValeur(vWD_gsNomNature);
			WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("nompostcomptable").setValeur(vWD_gsNomPoste);
			// Adds a new record on every click. This code does not look for an existing line with
			// the same nature, so adding the same line twice gives two records.
			WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("panier"));
			// Rebuilds ZR_Panier so the new record shows. Selection and inputs are left as they
			// are, so another click adds the same line again.
			fWD_afficherPanier();
		}
	}
	/**
	 * Display of the basket with two text lines per record. Its activerEcoute is empty, so tapping
	 * a row triggers nothing.
	 */
	class GWDZR_Panier extends WDZoneRepetee
	{
		public GWDLIB_Ligne mWD_LIB_Ligne = new GWDLIB_Ligne();
		public GWDLIB_Total mWD_LIB_Total = new GWDLIB_Total();
		public GWDATT_Ligne mWD_ATT_Ligne = new GWDATT_Ligne();
		public GWDATT_Total mWD_ATT_Total = new GWDATT_Total();
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setRectCompPrincipal(0,0,320,50);
			super.setQuid(2331206053945551404L);
			super.setChecksum("1135066971");
			super.setNom("ZR_Panier");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At y 354, after the add button that ends at 350. It is 100 high, so it ends at 454,
			// before BTN_Payer at 458.
			super.setPositionInitiale(0,354);
			super.setTailleInitiale(320,100);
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
			// Rows are 50 high, taller than the 34 of the other zones, so two 22 high labels fit
			// one above the other.
			super.setParamAffichage(0,0,1,320,50);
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
			super.setDessinerLigneVide(false);
			super.setCouleurCellule(-1,15856114,2171169,8441087,16777215);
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
			// ATT_Ligne is added before ATT_Total, which sends the first value built in
			// fWD_afficherPanier to LIB_Ligne and the second to LIB_Total.
			super.initialiserSousObjets();
			this.mWD_ATT_Ligne.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Ligne);
			this.mWD_ATT_Total.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Total);
			this.mWD_LIB_Ligne.initialiserObjet();
			super.ajouterChamp("LIB_Ligne",this.mWD_LIB_Ligne);
			this.mWD_LIB_Total.initialiserObjet();
			super.ajouterChamp("LIB_Total",this.mWD_LIB_Total);
			this.creerAttributAuto();
		}
		class GWDLIB_Ligne extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945645686L);
				super.setChecksum("227979276");
				super.setNom("LIB_Ligne");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// First line of a basket row, at y 2 and 22 high, so it ends at 24, before
				// LIB_Total at 26.
				super.setPositionInitiale(8,2);
				super.setTailleInitiale(304,22);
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
		class GWDLIB_Total extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
				super.setQuid(2331206053945859621L);
				super.setChecksum("286490321");
				super.setNom("LIB_Total");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				// Second line, holding the quantity and amount text built in fWD_afficherPanier;
				// 26 + 22 = 48 fits within the 50 high row.
				super.setPositionInitiale(8,26);
				super.setTailleInitiale(304,22);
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
		class GWDATT_Ligne extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Ligne");
				// Binds ATT_Ligne to LIB_Ligne's value, the target of the first value of each
				// added row.
				super.setChampAssocie(GWDZR_Panier.this.mWD_LIB_Ligne);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
		class GWDATT_Total extends WDAttributZR
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Total");
				// Binds ATT_Total to LIB_Total's value, the target of the second value of each
				// added row.
				super.setChampAssocie(GWDZR_Panier.this.mWD_LIB_Total);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			}
		}
	}
	/**
	 * The button that leads from the basket to the next step once at least one record exists.
	 */
	class GWDBTN_Payer extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Paiement.this.getWDFenetreThis());
			super.setQuid(2331206053945671129L);
			super.setChecksum("49659146");
			super.setNom("BTN_Payer");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PAYER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At y 458 and 44 high, it ends at 502, the lowest control in the 510 high window.
			super.setPositionInitiale(10,458);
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
		/**
		 * Refuses to go on when the basket is empty; otherwise it opens FEN_InfoComptes as a child
		 * window. The basket records are neither read nor cleared here.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Counts the records of the panier file itself, not the rows of ZR_Panier, so the
			// check does not depend on the display being current.
			if (WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("panier")).opInfEgal(0)) {
				WDAPIDialogue.info("Le panier est vide");
				return;
			}
			// The new window receives 2 as its only parameter; this handler reads no result from
			// it.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(2)});
		}
	}
}
