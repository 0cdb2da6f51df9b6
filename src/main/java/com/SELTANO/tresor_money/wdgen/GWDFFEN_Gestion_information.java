/*
 * Builds and configures a screen titled "Mes informations", with a region entry field, a button
 * that fills a locality combo from the REQ_ListeLocalite query, a hidden profile image, a layout
 * holding two hidden images, and three buttons that open the shared photo-capture popup. Setup
 * runs in a fixed order: creerChamps only instantiates the controls, and initialiserObjet then
 * configures the window and initialises each control before registering it by name. The action bar
 * is attached last, and terminerInitialisation closes the sequence. The window also registers
 * three string globals, gsCheminMedia1 to gsCheminMedia3. The nested activity class does not build
 * the window; it fetches the instance held by the project singleton.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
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
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;

/**
 * Informations du client : localité (REQ_ListeLocalite de la région saisie), photo de profil et deux pièces
 * (origines 3, 1 et 2 de la prise de photo).
 */
public class GWDFFEN_Gestion_information extends WDFenetre
{
	/**
	 * Field initialisers give these globals a value at construction, but declarerGlobale replaces
	 * each one with a new instance and registers that one instead, so a reference taken before
	 * declarerGlobale runs points to an object the window no longer uses.
	 */
	public WDObjet vWD_gsCheminMedia1 = new WDChaineU();
	public WDObjet vWD_gsCheminMedia2 = new WDChaineU();
	public WDObjet vWD_gsCheminMedia3 = new WDChaineU();
	/**
	 * These control fields stay null until creerChamps runs, and initialiserObjet dereferences
	 * every one of them, so creerChamps must run before initialiserObjet.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDSAI_Region mWD_SAI_Region;
	public GWDBTN_Localites mWD_BTN_Localites;
	public GWDCOMBO_Localite mWD_COMBO_Localite;
	public GWDIMG_PhotoProFile mWD_IMG_PhotoProFile;
	public GWDBTN_PhotoProfil mWD_BTN_PhotoProfil;
	public GWDDISP_SansNom6 mWD_DISP_SansNom6;
	public GWDBTN_Photo1 mWD_BTN_Photo1;
	public GWDBTN_Photo2 mWD_BTN_Photo2;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Gestion_information.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		/**
		 * Returns the window instance stored on the project singleton rather than creating one, so
		 * every display through this activity shows that same shared window object.
		 */
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Gestion_information;
		}
	}

	/**
	 * Runs the base declaration first, then recreates each path as a new empty string and
	 * registers it under its global name, so every call to this method resets all three paths to
	 * empty.
	 */
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,0,0);
		vWD_gsCheminMedia1 = new WDChaineU();
		super.ajouterVariableGlobale("gsCheminMedia1", vWD_gsCheminMedia1);
		vWD_gsCheminMedia2 = new WDChaineU();
		super.ajouterVariableGlobale("gsCheminMedia2", vWD_gsCheminMedia2);
		vWD_gsCheminMedia3 = new WDChaineU();
		super.ajouterVariableGlobale("gsCheminMedia3", vWD_gsCheminMedia3);
	}
	/**
	 * Only constructs the controls and sets none of their properties; the order here does not
	 * matter because all configuration happens later in initialiserObjet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_SAI_Region=new GWDSAI_Region();
		mWD_BTN_Localites=new GWDBTN_Localites();
		mWD_COMBO_Localite=new GWDCOMBO_Localite();
		mWD_IMG_PhotoProFile=new GWDIMG_PhotoProFile();
		mWD_BTN_PhotoProfil=new GWDBTN_PhotoProfil();
		mWD_DISP_SansNom6=new GWDDISP_SansNom6();
		mWD_BTN_Photo1=new GWDBTN_Photo1();
		mWD_BTN_Photo2=new GWDBTN_Photo2();
	}
	/**
	 * Window properties come first, then each control is initialised before it is added, so it is
	 * already configured when registered under its name; the action bar follows through its own
	 * dedicated call, and terminerInitialisation runs only after every child is in place.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945293331L);
		super.setChecksum("1940718027");
		super.setNom("FEN_Gestion_information");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// The 320 by 470 design size contains every child: the lowest controls, BTN_Photo1 and
		// BTN_Photo2 at y 410 with height 44, end at 454, which leaves 16 units below them.
		super.setTailleInitiale(320,470);
		super.setTitre("Mes informations");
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
		// Called before any child is added; its body is empty, so the window itself registers no
		// listeners, and click handling comes only from the buttons' own activerEcoute overrides.
		activerEcoute();
		// Each initialiserObjet call must come before the matching ajouter, because ajouter
		// registers the object as it stands at that moment under the given name.
		mWD_SAI_Region.initialiserObjet();
		super.ajouter("SAI_Region", mWD_SAI_Region);
		mWD_BTN_Localites.initialiserObjet();
		super.ajouter("BTN_Localites", mWD_BTN_Localites);
		mWD_COMBO_Localite.initialiserObjet();
		super.ajouter("COMBO_Localite", mWD_COMBO_Localite);
		mWD_IMG_PhotoProFile.initialiserObjet();
		super.ajouter("IMG_PhotoProFile", mWD_IMG_PhotoProFile);
		mWD_BTN_PhotoProfil.initialiserObjet();
		super.ajouter("BTN_PhotoProfil", mWD_BTN_PhotoProfil);
		mWD_DISP_SansNom6.initialiserObjet();
		super.ajouter("DISP_SansNom6", mWD_DISP_SansNom6);
		mWD_BTN_Photo1.initialiserObjet();
		super.ajouter("BTN_Photo1", mWD_BTN_Photo1);
		mWD_BTN_Photo2.initialiserObjet();
		super.ajouter("BTN_Photo2", mWD_BTN_Photo2);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	@Override
	public void activerEcoute()
	{
	}
	/**
	 * Returns the same singleton that getProjet returns, so the element set and the project are
	 * one object for this window.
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
	 * This getter and the ones below return constants; nothing in this class changes them at run
	 * time, so changing a value here changes the window for every opening.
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
	 * The action bar is configured like the other controls, but the window attaches it through
	 * ajouterActionBar instead of ajouter, and only after all the other controls.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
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
	 * The region typed here is not read as text by this class: BTN_Localites passes the control
	 * object itself as the query parameter, so whatever the input mask allows becomes the query
	 * argument.
	 */
	class GWDSAI_Region extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945321283L);
			super.setRectLibelle(0,2,2,44);
			super.setRectCompPrincipal(2,2,198,44);
			super.setChecksum("736133560");
			super.setNom("SAI_Region");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at 10,10 with width 200, so it ends at x 210; BTN_Localites starts at 216,
			// leaving a 6-unit gap between the two.
			super.setPositionInitiale(10,10);
			super.setTailleInitiale(200,48);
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
			super.setIndication("N° de région");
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
		/**
		 * Empty body, so this field registers no listeners; its value is only read when the
		 * localities button is clicked.
		 */
		public void activerEcoute()
		{
		}
	}
	/**
	 * The only control here that queries data: a click rebuilds the locality combo from the
	 * current region value.
	 */
	class GWDBTN_Localites extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945892429L);
			super.setChecksum("527841208");
			super.setNom("BTN_Localites");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("LOCALITES");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Starts at x 216 and is 94 wide, so it ends at 310, which keeps the same 10-unit
			// right margin that the left margin has from x 10.
			super.setPositionInitiale(216,10);
			super.setTailleInitiale(94,48);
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
		 * Registers the click listener that routes left clicks to clicSurBoutonGauche; controls
		 * whose activerEcoute stays empty get no click handling in this class.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			// The base handler runs before the query, so any behaviour the framework attaches to
			// the click happens before the combo is rebuilt.
			super.clicSurBoutonGauche();
			// Localités de la région
			WDAPIListe.listeSupprimeTout(mWD_COMBO_Localite);
			// The region control is passed in a one-element parameter array; the query result is
			// then read by name as REQ_ListeLocalite, not through the return value of this call.
			WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("REQ_ListeLocalite"), new WDEntier4(0), new WDObjet[] {mWD_SAI_Region});
			// Declared outside the try so the finally block can reach it; it stays null if
			// pourTout throws before assigning it, which is why the finally checks for null.
			IWDParcours parcours = null;
			try {
				parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeLocalite"), null, true);
				// Each pass reads the "nom" field of the current row and appends it, so the combo
				// follows the query's row order; the combo is created unsorted, so that order is
				// kept.
				while (parcours.testParcours()) {
					WDAPIListe.listeAjoute(mWD_COMBO_Localite, WDAPIHF.getFichierSansCasseNiAccent("REQ_ListeLocalite").getRubriqueSansCasseNiAccent("nom").getString());
				}
			} finally {
				// Ends the traversal even if adding an item throws, so the query is always
				// released after a click.
				if (parcours != null) parcours.finParcours();
			}
		}
	}
	/**
	 * Contents start empty and are filled only by the BTN_Localites click handler; no code in this
	 * class reads the selected locality.
	 */
	class GWDCOMBO_Localite extends WDCombo
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setRectLibelle(0,0,300,0);
			super.setRectCompPrincipal(0,0,300,48);
			super.setQuid(2331206053945087783L);
			super.setChecksum("1366610093");
			super.setNom("COMBO_Localite");
			super.setType(10002);
			super.setBulle("");
			super.setLibelle("Localité");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed at y 64, just below the region row, which ends at 10 + 48 = 58, leaving the
			// same 6-unit gap used between other rows.
			super.setPositionInitiale(10,64);
			super.setTailleInitiale(300,48);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setContenuInitial("");
			// Left unsorted so that items appear in the order listeAjoute adds them, which is the
			// query's row order.
			super.setTriee(false);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,500,0,0);
			super.setNumTab(1);
			super.setLettreAppel(65535);
			super.setRetourneValeurProgrammation(false);
			super.setPersistant(false);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962,creerPolice_GEN("Roboto",-8.0,0),0,0,2236962);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,1,1),0,0,0,0);
			super.setStyleElement(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),48);
			super.setStyleSelection(2236962,14869218,creerPolice_GEN("Roboto",-8.0,0));
			super.setStyleBouton(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,1,1),-1);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
	}
	/**
	 * Starts hidden, and nothing in this class makes it visible or loads an image into it.
	 */
	class GWDIMG_PhotoProFile extends WDChampImage
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945523596L);
			super.setChecksum("472340932");
			super.setNom("IMG_PhotoProFile");
			super.setType(30001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(false);
			super.setEtatInitial(0);
			// x 110 centres the 100-wide image in the 320-wide window, since (320 - 100) / 2 =
			// 110; y 118 is the combo's bottom at 112 plus a 6-unit gap.
			super.setPositionInitiale(110,118);
			super.setTailleInitiale(100,100);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(2147483647,2147483647);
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
	 * Opens the photo-capture popup with origin 3; the two PIECE buttons use the same popup with
	 * origins 1 and 2.
	 */
	class GWDBTN_PhotoProfil extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945215682L);
			super.setChecksum("1986358216");
			super.setNom("BTN_PhotoProfil");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PHOTO DE PROFIL");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// y 224 follows the profile image, which ends at 118 + 100 = 218, with a 6-unit gap;
			// the button spans x 10 to 310.
			super.setPositionInitiale(10,224);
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
		 * The integer passed to the popup is the only thing that tells the three photo buttons
		 * apart; this class does not read it, so any change must match the receiving popup.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// The popup is the shared instance held on the project singleton, not a new window, so
			// all three buttons open the same object.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDObjet[] {new WDEntier4(3)});
		}
	}
	/**
	 * A layout with one cell that holds a super-control containing two images, placed at y 274,
	 * which is the profile button's bottom at 224 + 44 = 268 plus 6.
	 */
	class GWDDISP_SansNom6 extends WDChampDisposition
	{
		public GWDSC_SansNom2 mWD_SC_SansNom2;
		public GWDDISP_SansNom6_Cell1 mWD_DISP_SansNom6_Cell1;
		/**
		 * Builds the super-control before the cell because the cell's initialiserSousObjets reads
		 * mWD_SC_SansNom2 from this enclosing layout; if this field were null at that point,
		 * initialisation would fail.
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
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945073250L);
			super.setChecksum("272586014");
			super.setNom("DISP_SansNom6");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			super.setPositionInitiale(0,274);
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
			// Sub-objects are initialised before terminerInitialisation, so the cell and its
			// contents are in place before the layout finishes its own setup.
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}
		/**
		 * Initialises and adds the single cell, which in turn initialises the super-control, which
		 * initialises the two images; each level calls terminerInitialisation on return, so the
		 * innermost controls finish first.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_DISP_SansNom6_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom6_Cell1);
		}
		/**
		 * Unlike the window's controls, its two images are created by field initialisers, so they
		 * already exist when initialiserSousObjets runs.
		 */
		class GWDSC_SansNom2 extends WDSuperChamp
		{
			public GWDIMG_SansNom1 mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
			public GWDIMG_SansNom2 mWD_IMG_SansNom2 = new GWDIMG_SansNom2();
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
				super.setQuid(2331206053945909764L);
				super.setChecksum("598267685");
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
				// The 320 by 120 useful size matches the cell's 320 by 120 initial size, so the
				// super-control fills its cell exactly.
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
			@Override
			public void initialiserSousObjets()
			{
				// Each image is initialised before it is registered under its name, in the same
				// order the window uses for its own controls.
				super.initialiserSousObjets();
				mWD_IMG_SansNom1.initialiserObjet();
				super.ajouter("IMG_SansNom1",mWD_IMG_SansNom1);
				mWD_IMG_SansNom2.initialiserObjet();
				super.ajouter("IMG_SansNom2",mWD_IMG_SansNom2);
			}
			/**
			 * Starts hidden, like its sibling and the profile image; nothing in this class sets
			 * its content or shows it.
			 */
			class GWDIMG_SansNom1 extends WDChampImage
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
					super.setQuid(2331206053945864985L);
					super.setChecksum("1604295553");
					super.setNom("IMG_SansNom1");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					// Spans x 8 to 156; its sibling spans 164 to 312, so the two images sit 8
					// units apart with an 8-unit margin on each side of the 320-wide
					// super-control.
					super.setPositionInitiale(8,0);
					super.setTailleInitiale(148,120);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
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
			 * Same settings as IMG_SansNom1 except its name, identifiers and x position 164, which
			 * places it in the right half of the super-control.
			 */
			class GWDIMG_SansNom2 extends WDChampImage
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
					super.setQuid(2331206053945320760L);
					super.setChecksum("1331770939");
					super.setNom("IMG_SansNom2");
					super.setType(30001);
					super.setBulle("");
					super.setLibelle("");
					super.setMenuContextuelSysteme();
					super.setNote("","");
					super.setCurseurSouris(0);
					super.setNavigable(false);
					super.setEtatInitial(0);
					super.setPositionInitiale(164,0);
					super.setTailleInitiale(148,120);
					super.setValeurInitiale("");
					super.setPlan(0);
					super.setTailleMin(0,0);
					super.setTailleMax(2147483647,2147483647);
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
		 * The cell depends on the enclosing layout's mWD_SC_SansNom2 field, so it must be
		 * initialised only after the layout constructor has created that field.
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
				// Sets the cell's size before adding its child, then finishes its own setup only
				// after the super-control has been initialised and added.
				super.initialiserObjet();
				super.setTailleInitiale(320,120);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
	class GWDBTN_Photo1 extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945272224L);
			super.setChecksum("405717082");
			super.setNom("BTN_Photo1");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PIECE 1");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// y 410 is the layout's bottom at 274 + 130 = 404 plus 6; the button spans x 10 to
			// 155, and BTN_Photo2 starts at 165, leaving a 10-unit gap.
			super.setPositionInitiale(10,410);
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
			// Origin 1 identifies this button to the popup; it is the only difference between this
			// handler and those of BTN_Photo2 and BTN_PhotoProfil.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDObjet[] {new WDEntier4(1)});
		}
	}
	class GWDBTN_Photo2 extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Gestion_information.this.getWDFenetreThis());
			super.setQuid(2331206053945827478L);
			super.setChecksum("166854112");
			super.setNom("BTN_Photo2");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("PIECE 2");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Starts at x 165 and is 145 wide, so it ends at 310, which mirrors BTN_Photo1's left
			// margin of 10 on the right side.
			super.setPositionInitiale(165,410);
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
			// Origin 2 identifies this button to the popup; all else matches the other two photo
			// handlers.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDObjet[] {new WDEntier4(2)});
		}
	}
}
