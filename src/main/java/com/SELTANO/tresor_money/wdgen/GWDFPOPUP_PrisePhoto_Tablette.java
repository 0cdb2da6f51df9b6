/*
 * Lets the user fill one of five image slots on two other windows, either by taking a photo with
 * the camera or by picking one from the album. The opener passes a slot number, which
 * declarerGlobale stores in gnNumeroOrigine. The camera handler and the album callback
 * fWD_selectionPhotoDansAlbum both use that number to route the resulting path into an image field
 * and a matching gsCheminMedia variable, make the field visible, then close the popup.
 * Construction runs creerChamps first, then initialiserObjet, which initializes and registers the
 * multiline zone holding the two action buttons, the header label and a back button.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIAlbum;
import fr.pcsoft.wdjava.api.WDAPICamera;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zml.WDZoneMultiligne;

///Class : Fenetre WLangage POPUP_PrisePhoto_Tablette associée à la classe GWDPTRESOR_MONEY

///La fenêtre POPUP_PrisePhoto_Tablette hérite de la classe
/// WDFenetre
public class GWDFPOPUP_PrisePhoto_Tablette extends WDFenetre {

	///Déclaration de toutes les variables globales de la fenêtre
	public WDObjet vWD_gnNumeroOrigine = WDVarNonAllouee.ref;
	/**
	 * Replaced by a fresh WDEntier4 each time declarerGlobale runs, and set to 1 when the album
	 * button is pressed.
	 */
	public WDObjet vWD_gnTypeSelection = WDVarNonAllouee.ref;
	/**
	 * Back button at the top left of the popup; its only behaviour is the window-state change in
	 * clicSurBoutonGauche.
	 */
	class GWDBTN_SansNom1 extends WDBouton  {
		public GWDBTN_SansNom1() {
		}
		public void clicSurBoutonGauche(){
			super.clicSurBoutonGauche();
			// Reads the state of the popup instance held by the project rather than this object,
			// and writes state 8 only when the current state is not already 8, so a repeated click
			// changes nothing.
			if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette).opDiff(8)) {
				WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette, new WDEntier4(8));
			}
		}
		public void initialiserObjet() {
			super.initialiserObjet();
			// The owning window is attached first, before the other properties, so the button
			// belongs to this popup when terminerInitialisation runs.
			super.setFenetre(GWDFPOPUP_PrisePhoto_Tablette.this.getWDFenetreThis());
			super.setQuid(2410168701418366647L);
			super.setChecksum("843125121");
			super.setNom("BTN_SansNom1");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(2,2);
			// With its position at (2,2) and a width of 36, the button spans x 2 to 38, which
			// leaves room for the header label starting at x 42.
			super.setTailleInitiale(36,40);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(5);
			super.setTailleMin(0,0);
			super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(0,1000,1000,1000,1000,0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0,0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(true);
			super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\retour.png?E5",0,2,5,null,null,null);
			super.setStyleLibelleRepos(0x00ffffff,creerPolice_GEN("Roboto",-8.0,0),0,0x00222222);
			super.setStyleLibelleSurvol(0x00ffffff,creerPolice_GEN("Roboto",-8.0,0),0,0x00222222);
			super.setStyleLibelleEnfonce(0x00ffffff,creerPolice_GEN("Roboto",-8.0,0),0,0x00222222);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,2.0,2.0,1,1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,2.0,2.0,1,1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,2.0,2.0,1,1));
			super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},10,10,10,10);
			super.setImageFond("",1,0,1,1);
			super.setParamAnimationChamp(42,1,200);
			// The click listener enabled here is what lets clicSurBoutonGauche react; it has to be
			// enabled before terminerInitialisation closes the setup.
			activerEcoute();
			super.terminerInitialisation();
		}
		public void activerEcoute() {
			super.activerEcouteurClic();
		}
	};
	/**
	 * Static header label shown beside the back button.
	 */
	class GWDLIB_Gestion_de_l_image extends WDLibelle  {
		public GWDLIB_Gestion_de_l_image() {
		}
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFPOPUP_PrisePhoto_Tablette.this.getWDFenetreThis());
			super.setQuid(2410168559670126765L);
			super.setChecksum("828805518");
			super.setNom("LIB_Gestion_de_l_image");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Gestion de l'image");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(42,2);
			// With its position at x 42 and a width of 258, the label's right edge falls at 300,
			// inside the 306-wide window.
			super.setTailleInitiale(258,40);
			super.setPlan(0);
			super.setCadrageHorizontal(0);
			super.setCadrageVertical(1);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(0,1000,1000,1000,1000,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2367776,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2171169,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14736602,6315098,-1,2.0,2.0,0,1),0,0,0,0);
			super.setParamAnimationChamp(42,1,200);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}
		/**
		 * Left empty because the label needs no listener.
		 */
		public void activerEcoute() {
		}
	};
	/**
	 * Two-row multiline zone: row 1 holds the camera button and row 2 holds the album button; each
	 * row initializes its own button.
	 */
	class GWDZM_PopupChoixPhoto extends WDZoneMultiligne  {
		public GWDZM_PopupChoixPhoto() {
		}
		class GWDBTN_Prendre_Photo extends WDBouton  {
			public GWDBTN_Prendre_Photo() {
			}
			/**
			 * Launches the camera, then routes the returned path by gnNumeroOrigine; when the path
			 * is empty it falls back to the album selector.
			 */
			public void clicSurBoutonGauche(){
				super.clicSurBoutonGauche();
				WDObjet cheminPhoto = new WDChaineU();
				// The camera result is copied into a new string object, so later writes share this
				// one value rather than the API's return object.
				cheminPhoto.setValeur(WDAPICamera.photoLanceAppli());
				// A path that is empty after sansEspace counts as a failed capture: the album
				// selector opens so the user can still supply an image, a toast reports the error,
				// and the early return keeps the popup open for the album result.
				if (WDAPIChaine.sansEspace(cheminPhoto).opEgal("", 0)) {
					WDAPIAlbum.albumSelecteur(1, new WDChaineU("POPUP_PrisePhoto_Tablette.SélectionPhotoDansAlbum"));
					WDAPIToast.toastAffiche(new WDChaineU("Une erreur s'est produite lors de la prise de la photo"));
					return;
				} else {
					// gnNumeroOrigine désigne le champ image à renseigner
					WDObjet numeroOrigine = vWD_gnNumeroOrigine;
					// Example: with gnNumeroOrigine = 2 the first test fails and the second
					// matches, so IMG_SansNom2 on FEN_Gestion_information gets the path, becomes
					// visible, and gsCheminMedia2 stores the same path.
					if (numeroOrigine.opEgal(1, 0)) {
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setValeur(cheminPhoto);
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setProp(EWDPropriete.PROP_VISIBLE, true);
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia1.setValeur(cheminPhoto);
					} else {
						if (numeroOrigine.opEgal(2, 0)) {
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setValeur(cheminPhoto);
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setProp(EWDPropriete.PROP_VISIBLE, true);
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia2.setValeur(cheminPhoto);
						} else {
							if (numeroOrigine.opEgal(3, 0)) {
								GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_IMG_PhotoProFile.setValeur(cheminPhoto);
								GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_IMG_PhotoProFile.setProp(EWDPropriete.PROP_VISIBLE, true);
								GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia3.setValeur(cheminPhoto);
							} else {
								// Values 4 and 5 target FEN_EpargneMansa, reusing the field names
								// IMG_SansNom1/IMG_SansNom2 and media variables 1 and 2. Any other
								// number writes nothing, but the popup still closes below.
								if (numeroOrigine.opEgal(4, 0)) {
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setValeur(cheminPhoto);
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setProp(EWDPropriete.PROP_VISIBLE, true);
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().vWD_gsCheminMedia1.setValeur(cheminPhoto);
								} else {
									if (numeroOrigine.opEgal(5, 0)) {
										GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setValeur(cheminPhoto);
										GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setProp(EWDPropriete.PROP_VISIBLE, true);
										GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().vWD_gsCheminMedia2.setValeur(cheminPhoto);
									}
								}
							}
						}
					}
				}
				// Not reached when the fallback album selector has opened; the popup then stays open
				// until fWD_selectionPhotoDansAlbum receives the album result and closes it.
				WDAPIFenetre.ferme();
			}
			/**
			 * Same setup order as the back button: window, identity, layout, styles, listener,
			 * then terminerInitialisation.
			 */
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFPOPUP_PrisePhoto_Tablette.this.getWDFenetreThis());
				super.setQuid(3406954675758059711L);
				super.setChecksum("1035093785");
				super.setNom("BTN_Prendre_Photo");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Prendre Photo");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				// The position is relative to the button's row; each of the zone's two buttons
				// uses the same offset and a width of 290.
				super.setPositionInitiale(8,4);
				super.setTailleInitiale(290,40);
				super.setPlan(0);
				super.setImageEtat(5);
				super.setImageFondEtat(5);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(0);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0,0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(4);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\photoPeti.png?E5",0,2,5,null,null,null);
				super.setStyleLibelleRepos(9985334,creerPolice_GEN("Verdana",-8.0,0),0,0x00808080);
				super.setStyleLibelleSurvol(9985334,creerPolice_GEN("Verdana",-8.0,0),0,0x00808080);
				super.setStyleLibelleEnfonce(8023658,creerPolice_GEN("Verdana",-8.0,1),0,0x00808080);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setImageFond9Images();
				super.setImageFond("",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			public void activerEcoute() {
				super.activerEcouteurClic();
			}
		}
		/**
		 * Static row 1 of the zone. It initializes and adds the camera button that the enclosing
		 * zone created as a field.
		 */
		class GWDZM_PopupChoixPhoto_Ligne1 extends LigneZMLStatique  {
			GWDZM_PopupChoixPhoto_Ligne1() {
				super();
			}
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				// The button is initialized before ajouterChamp, so the row receives a fully
				// configured control.
				mWD_BTN_Prendre_Photo.initialiserObjet();
				super.ajouterChamp(mWD_BTN_Prendre_Photo);
			}
			public void initialiserObjet() {
				super.initialiserObjet();
				// Row 1 is 48 high; together with row 2 it must fit within the zone's 112 height.
				super.setHauteurInitiale(48);
				super.setVisibleInitial(true);
				super.setModeSelection(-1);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		/**
		 * Opens the album instead of the camera; it does not close the popup, because closing is
		 * left to fWD_selectionPhotoDansAlbum.
		 */
		class GWDBTN_Choisir_une_photo_existante extends WDBouton  {
			public GWDBTN_Choisir_une_photo_existante() {
			}
			public void clicSurBoutonGauche(){
				super.clicSurBoutonGauche();
				vWD_gnTypeSelection.setValeur(1);
				// The second argument names this window and its SélectionPhotoDansAlbum procedure,
				// the same name fWD_selectionPhotoDansAlbum passes to initExecProcLocale; keep the
				// two in step when renaming either one.
				WDAPIAlbum.albumSelecteur(1, new WDChaineU("POPUP_PrisePhoto_Tablette.SélectionPhotoDansAlbum"));
			}
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFPOPUP_PrisePhoto_Tablette.this.getWDFenetreThis());
				super.setQuid(3406954675758190783L);
				super.setChecksum("1035224857");
				super.setNom("BTN_Choisir_une_photo_existante");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Choisir une photo  existante");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(8,4);
				super.setTailleInitiale(290,40);
				super.setPlan(0);
				super.setImageEtat(5);
				super.setImageFondEtat(5);
				super.setTailleMin(0,0);
				super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0,1000,1000,1000,1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(0);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0,0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(4);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Image.png?E5",0,2,5,null,null,null);
				super.setStyleLibelleRepos(9985334,creerPolice_GEN("Verdana",-8.0,0),0,0x00808080);
				super.setStyleLibelleSurvol(9985334,creerPolice_GEN("Verdana",-8.0,0),0,0x00808080);
				super.setStyleLibelleEnfonce(8023658,creerPolice_GEN("Verdana",-8.0,1),0,0x00808080);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,16382200,7960696,0xFFFFFFFF,2.0,2.0,0,1));
				super.setImageFond9Images();
				super.setImageFond("",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			public void activerEcoute() {
				super.activerEcouteurClic();
			}
		}
		/**
		 * Static row 2 of the zone, built the same way as row 1 but around the album button.
		 */
		class GWDZM_PopupChoixPhoto_Ligne2 extends LigneZMLStatique  {
			GWDZM_PopupChoixPhoto_Ligne2() {
				super();
			}
			public void initialiserSousObjets() {
				super.initialiserSousObjets();
				mWD_BTN_Choisir_une_photo_existante.initialiserObjet();
				super.ajouterChamp(mWD_BTN_Choisir_une_photo_existante);
			}
			public void initialiserObjet() {
				super.initialiserObjet();
				// 48 + 63 = 111, which just fits the zone's height of 112.
				super.setHauteurInitiale(63);
				super.setVisibleInitial(true);
				super.setModeSelection(-1);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		/**
		 * These are created when the zone is constructed, and the buttons come before the rows.
		 * Row setup reads these outer fields, which already exist by the time initialiserObjet
		 * runs.
		 */
		public GWDBTN_Prendre_Photo mWD_BTN_Prendre_Photo = new GWDBTN_Prendre_Photo();
		public GWDZM_PopupChoixPhoto_Ligne1 mWD_ZM_PopupChoixPhoto_Ligne1 = new GWDZM_PopupChoixPhoto_Ligne1();
		public GWDBTN_Choisir_une_photo_existante mWD_BTN_Choisir_une_photo_existante = new GWDBTN_Choisir_une_photo_existante();
		public GWDZM_PopupChoixPhoto_Ligne2 mWD_ZM_PopupChoixPhoto_Ligne2 = new GWDZM_PopupChoixPhoto_Ligne2();
		/**
		 * Row 1 is added before row 2, which places the camera button above the album button.
		 */
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			mWD_ZM_PopupChoixPhoto_Ligne1.initialiserObjet();
			super.ajouterLigne(mWD_ZM_PopupChoixPhoto_Ligne1);
			mWD_ZM_PopupChoixPhoto_Ligne2.initialiserObjet();
			super.ajouterLigne(mWD_ZM_PopupChoixPhoto_Ligne2);
		}
		/**
		 * Configures the zone itself, then builds its rows through initialiserSousObjets, after
		 * the listener and before terminerInitialisation.
		 */
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFPOPUP_PrisePhoto_Tablette.this.getWDFenetreThis());
			super.setPresenceLibelle(false);
			super.setQuid(3406954675757928639L);
			super.setChecksum("1035005121");
			super.setNom("ZM_PopupChoixPhoto");
			super.setType(97);
			super.setBulle("");
			super.setLibelle("Zone multiligne");
			super.setMenuContextuelSysteme();
			super.setCurseurSouris(0);
			super.setNote("", "");
			super.setNavigable(true);
			super.setEtatInitial(0);
			// At (-2,63) with a size of 306 by 112 the zone spans x -2 to 304 and y 63 to 175,
			// below the 40-high header row and inside the 182-high window.
			super.setPositionInitiale(-2,63);
			super.setTailleInitiale(306,112);
			super.setPlan(0);
			super.setTailleMin(0,0);
			super.setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setNumTab(1);
			super.setAltitude(1);
			super.setAncrageInitial(5,1000,1000,500,500,0);
			super.setIndiceModeleLigneDynamique(0);
			super.setTauxParallaxe(0,0);
			super.setCouleurTexteAutomatique(-16777215);
			super.setStyleLibelle(8023658,creerPolice_GEN("Verdana",-8.0,0),-1,0,0x00808080);
			super.setCouleurSeparateur(14277081);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,16053492,7631988,0xFFFFFFFF,2.0,2.0,1,1),0,0,0,0);
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1,14277081,5855577,16053492,4.5,4.5,1,1));
			super.setStyleSelection(WDCadreFactory.creerCadre_GEN(1,14277081,5855577,15853019,2.0,2.0,1,1));
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute() {
		}
	};
	/**
	 * Activity wrapper; getFenetre returns the single popup instance held by the project, not a
	 * new window.
	 */
	public static class WDActiviteFenetre extends WDActivite{
		protected WDFenetre getFenetre(){
			return GWDPTRESOR_MONEY.getInstance().mWD_POPUP_PrisePhoto_Tablette;}
	}	
	///Déclaration de tous les attributs de la fenêtre
	public GWDLIB_Gestion_de_l_image mWD_LIB_Gestion_de_l_image;
	/**
	 * These three fields stay null until creerChamps runs, and initialiserObjet dereferences all
	 * of them.
	 */
	public GWDZM_PopupChoixPhoto mWD_ZM_PopupChoixPhoto;
	public GWDBTN_SansNom1 mWD_BTN_SansNom1;
	/**
	 * Album callback: receives the chosen path, routes it by gnNumeroOrigine using the same slot
	 * table as the camera handler, then closes the popup.
	 */
	public void fWD_selectionPhotoDansAlbum(WDObjet cheminImage) {
		// Opens a local procedure context named SélectionPhotoDansAlbum; the finally block
		// guarantees the matching finExecProcLocale even if one of the field writes throws.
		initExecProcLocale("SélectionPhotoDansAlbum");
		try{
			WDObjet gsCheminImage = new WDChaineU();
			// The argument is copied into a local string before it is tested and shared among the
			// target fields.
			gsCheminImage.setValeur(cheminImage);
			// A path that is empty after sansEspace skips every write, but the popup still closes
			// at the end.
			if (WDAPIChaine.sansEspace(gsCheminImage).opDiff("")) {
				// gnNumeroOrigine désigne le champ image à renseigner
				WDObjet numeroOrigine = vWD_gnNumeroOrigine;
				// Same slot mapping as the camera handler: 1 to 3 go to FEN_Gestion_information
				// (the third being the profile photo with gsCheminMedia3), and 4 and 5 go to
				// FEN_EpargneMansa. Any other value writes nothing.
				if (numeroOrigine.opEgal(1, 0)) {
					GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setValeur(gsCheminImage);
					GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia1.setValeur(gsCheminImage);
					GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setProp(EWDPropriete.PROP_VISIBLE, true);
				} else {
					if (numeroOrigine.opEgal(2, 0)) {
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setValeur(gsCheminImage);
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setProp(EWDPropriete.PROP_VISIBLE, true);
						GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia2.setValeur(gsCheminImage);
					} else {
						if (numeroOrigine.opEgal(3, 0)) {
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_IMG_PhotoProFile.setValeur(gsCheminImage);
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().mWD_IMG_PhotoProFile.setProp(EWDPropriete.PROP_VISIBLE, true);
							GWDPTRESOR_MONEY.getInstance().getFEN_Gestion_information().vWD_gsCheminMedia3.setValeur(gsCheminImage);
						} else {
							if (numeroOrigine.opEgal(4, 0)) {
								GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setValeur(gsCheminImage);
								GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom1.setProp(EWDPropriete.PROP_VISIBLE, true);
								GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().vWD_gsCheminMedia1.setValeur(gsCheminImage);
							} else {
								if (numeroOrigine.opEgal(5, 0)) {
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setValeur(gsCheminImage);
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom6.mWD_SC_SansNom2.mWD_IMG_SansNom2.setProp(EWDPropriete.PROP_VISIBLE, true);
									GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().vWD_gsCheminMedia2.setValeur(gsCheminImage);
								}
							}
						}
					}
				}
			}
			// Placed outside the non-empty test, so the popup closes whether or not a path
			// arrived.
			WDAPIFenetre.ferme();
		}
		finally {
			finExecProcLocale();
		}
	}
	/**
	 * Reads the window's parameters: the first becomes gnNumeroOrigine and any further ones are
	 * ignored here. gnTypeSelection gets a fresh integer each time.
	 */
	public void declarerGlobale(WDObjet[] parametres) {
		super.declarerGlobale(parametres, 1, 1);
		int indice = 0;
		// A null array is treated as zero length, so no parameter array leads to the null branch
		// instead of an exception.
		int longueur = (parametres!=null?parametres.length:0);
		if (longueur>0) {
			vWD_gnNumeroOrigine = parametres[indice++];
		} else {
			vWD_gnNumeroOrigine = null;
		}
		// The variable is registered under its name before traiterParametre processes it, so the
		// order of these two steps should be kept.
		super.ajouterVariableGlobale("gnNumeroOrigine", vWD_gnNumeroOrigine);
		vWD_gnNumeroOrigine = WDParametre.traiterParametre(vWD_gnNumeroOrigine, 1, false, 0x08);
		// Replacing the value here means that a 1 written by the album button does not carry over
		// into the next call.
		vWD_gnTypeSelection = new WDEntier4();
		super.ajouterVariableGlobale("gnTypeSelection", vWD_gnTypeSelection);
	}
	/**
	 * Creates the three controls without configuring them; this must run before initialiserObjet,
	 * which initializes them and adds each one by name.
	 */
	protected void creerChamps() {
		mWD_ZM_PopupChoixPhoto = new GWDZM_PopupChoixPhoto();
		mWD_LIB_Gestion_de_l_image = new GWDLIB_Gestion_de_l_image();
		mWD_BTN_SansNom1 = new GWDBTN_SansNom1();
	}
	/**
	 * Window setup: properties first, then the zone, label and back button are each initialized
	 * and then registered under their names, and terminerInitialisation runs last.
	 */
	public void initialiserObjet() {
		super.setQuid(3406954675757863103L);
		super.setChecksum("1036977362");
		super.setNom("POPUP_PrisePhoto_Tablette");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(0x00f4f4f4);
		super.setPositionInitiale(0,0);
		// 306 by 182 is the frame that the zone (ending at y 175) and the header row (ending at y
		// 42) are laid out to fit.
		super.setTailleInitiale(306,182);
		super.setTitre("POPUP_PrisePhoto_Tablette");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(0xF4000000);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		// Each control is initialized before ajouter, so the window receives fully configured
		// controls; the zone is registered first, then the label, then the back button.
		mWD_ZM_PopupChoixPhoto.initialiserObjet();
		super.ajouter("ZM_PopupChoixPhoto",mWD_ZM_PopupChoixPhoto);
		mWD_LIB_Gestion_de_l_image.initialiserObjet();
		super.ajouter("LIB_Gestion_de_l_image",mWD_LIB_Gestion_de_l_image);
		mWD_BTN_SansNom1.initialiserObjet();
		super.ajouter("BTN_SansNom1",mWD_BTN_SansNom1);
		super.terminerInitialisation();
	}
	public void activerEcoute() {
	}

	///Accès à l'ensemble
	public IWDEnsembleElement getEnsemble() {
		// Both getEnsemble and getProjet return the same project singleton, which is also where
		// clicSurBoutonGauche and WDActiviteFenetre find this popup's instance.
		return GWDPTRESOR_MONEY.getInstance();
	}
	public WDProjet getProjet() {
		return GWDPTRESOR_MONEY.getInstance();
	}
	/**
	 * The methods from here on return fixed values: automatic scrollbar on, title bar off, not
	 * maximized, a fixed template name, and constant modes for the system bar, action bar, night
	 * mode and HF context.
	 */
	public boolean isAvecAscenseurAuto() {
		return true;
	}

	public boolean isAvecBarreDeTitre() {
		return false;
	}
	public boolean isMaximisee() {
		return false;
	}
	public String getNomGabarit() { return "$GABID:52D956026B81AA8A$";}
	public int getModeBarreSysteme() {
		return 1;
	}
	public int getModeActionBar() {
		return 0;
	}
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}
	public boolean isGabaritSombre() {
		return false;
	}
	public boolean isIgnoreModeNuit() {
		return false;
	}
	public int getModeContexteHF() { return 1;}
	public boolean isUniteAffichageLogique() { return false;}
}
