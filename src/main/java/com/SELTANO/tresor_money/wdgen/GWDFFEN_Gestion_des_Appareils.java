/*
 * Lists device authorization requests fetched from a web service in a repeated zone and lets the
 * user act on one request through its row button. When the window runs init, it calls
 * ListeDesAutorisation and adds a row for each entry whose nStatut is 1 or 2. Each row gets a
 * hidden id, a multi-line description and a date, and its button gets the picture of IMG_Supprimer
 * or IMG_Ajouter. Clicking the button sends the selected row's id and a derived control code to
 * AutoriserAppareil. When the result is 1, the handler empties the zone and rebuilds it the same
 * way. creerChamps has to run before initialiserObjet, which sets up the zone, its attributes and
 * children, and the action bar.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

public class GWDFFEN_Gestion_des_Appareils extends WDFenetre
{
 /**
  * Built in creerChamps and attached through ajouterActionBar during the window's
  * initialiserObjet. It stays null until creerChamps has run.
  */
 public GWDACTB_ActionBar mWD_ACTB_ActionBar;
 /**
  * The zone of device rows. Both init and the row button's click handler add rows to it through
  * this field, and the click handler also empties it before a reload.
  */
 public GWDZR_gestionAppareil mWD_ZR_gestionAppareil;

/**
 * Field initializers create every attribute and child when the zone is constructed. That is why
 * each attribute's initialiserObjet can already point at its label or button, even though that
 * child is initialized later in initialiserSousObjets.
 */
class GWDZR_gestionAppareil extends WDZoneRepetee
{
 /**
  * The attributes are registered in the order id, description label, date label, button. The three
  * values given to zoneRepeteeAjouteLigne in init and clicSurBoutonGauche follow that same order:
  * id, description text, date text.
  */
 public GWDZR_gestionAppareil.GWDATT_IDAutorisation mWD_ATT_IDAutorisation = new GWDZR_gestionAppareil.GWDATT_IDAutorisation();
 public GWDZR_gestionAppareil.GWDATT_Montant mWD_ATT_Montant = new GWDZR_gestionAppareil.GWDATT_Montant();
 public GWDZR_gestionAppareil.GWDATT_DateOperation mWD_ATT_DateOperation = new GWDZR_gestionAppareil.GWDATT_DateOperation();
 public GWDZR_gestionAppareil.GWDATT_BttnSupprimer mWD_ATT_BttnSupprimer = new GWDZR_gestionAppareil.GWDATT_BttnSupprimer();
 /**
  * The button placed in each row. After each row is added, its picture and background are replaced
  * according to that row's status, and its click handler performs the authorization request.
  */
 public GWDZR_gestionAppareil.GWDBTN_Supprimer mWD_BTN_Supprimer = new GWDZR_gestionAppareil.GWDBTN_Supprimer();
 public GWDZR_gestionAppareil.GWDLIB_DateOperation mWD_LIB_DateOperation = new GWDZR_gestionAppareil.GWDLIB_DateOperation();
 public GWDZR_gestionAppareil.GWDLIB_Montant mWD_LIB_Montant = new GWDZR_gestionAppareil.GWDLIB_Montant();
 public GWDZR_gestionAppareil.GWDLIB_IdAutorisation mWD_LIB_IdAutorisation = new GWDZR_gestionAppareil.GWDLIB_IdAutorisation();
 /**
  * Both images start hidden and sit at a negative position outside the zone. They only serve as
  * picture sources, copied onto a row's BTN_Supprimer through PROP_IMAGE.
  */
 public GWDZR_gestionAppareil.GWDIMG_Supprimer mWD_IMG_Supprimer = new GWDZR_gestionAppareil.GWDIMG_Supprimer();
 public GWDZR_gestionAppareil.GWDIMG_Ajouter mWD_IMG_Ajouter = new GWDZR_gestionAppareil.GWDIMG_Ajouter();

/**
 * Each sub-object is initialized before it is registered: first the four attributes through
 * ajouterAttributZR, then the six children by name. The names passed to ajouterChamp are the keys
 * later used in get("BTN_Supprimer") and get("LIB_IdAutorisation"), so renaming a child means
 * changing those lookups too.
 */
public void initialiserSousObjets()
{
	super.initialiserSousObjets();
	this.mWD_ATT_IDAutorisation.initialiserObjet();
	super.ajouterAttributZR(this.mWD_ATT_IDAutorisation);
	this.mWD_ATT_Montant.initialiserObjet();
	super.ajouterAttributZR(this.mWD_ATT_Montant);
	this.mWD_ATT_DateOperation.initialiserObjet();
	super.ajouterAttributZR(this.mWD_ATT_DateOperation);
	this.mWD_ATT_BttnSupprimer.initialiserObjet();
	super.ajouterAttributZR(this.mWD_ATT_BttnSupprimer);
	this.mWD_BTN_Supprimer.initialiserObjet();
	super.ajouterChamp("BTN_Supprimer", this.mWD_BTN_Supprimer);
	this.mWD_LIB_DateOperation.initialiserObjet();
	super.ajouterChamp("LIB_DateOperation", this.mWD_LIB_DateOperation);
	this.mWD_LIB_Montant.initialiserObjet();
	super.ajouterChamp("LIB_Montant", this.mWD_LIB_Montant);
	this.mWD_LIB_IdAutorisation.initialiserObjet();
	super.ajouterChamp("LIB_IdAutorisation", this.mWD_LIB_IdAutorisation);
	this.mWD_IMG_Supprimer.initialiserObjet();
	super.ajouterChamp("IMG_Supprimer", this.mWD_IMG_Supprimer);
	this.mWD_IMG_Ajouter.initialiserObjet();
	super.ajouterChamp("IMG_Ajouter", this.mWD_IMG_Ajouter);
	this.creerAttributAuto();
}

/**
 * Follows the same order as every other initialiserObjet in this file: own properties first, then
 * listeners and sub-objects, then terminerInitialisation last.
 */
public void initialiserObjet()
{
	super.initialiserObjet();
	// GWDFFEN_Gestion_des_Appareils.this can only be reached because the zone and its children are
	// non-static inner classes. This binds each of them to the window instance that created it.
	super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
	super.setRectCompPrincipal(0, 0, 320, 134);
	super.setQuid(3219118503028503351L);
	super.setChecksum("999523296");
	super.setNom("ZR_gestionAppareil");
	super.setType(30);
	super.setBulle("");
	super.setLibelle("Zone répétée");
	super.setMenuContextuelSysteme();
	super.setNote("", "");
	super.setCurseurSouris(0);
	super.setNavigable(true);
	super.setEtatInitial(0);
	super.setPositionInitiale(-1, 19);
	super.setTailleInitiale(320, 401);
	super.setValeurInitiale("");
	super.setPlan(0);
	super.setTailleMin(0, 0);
	// 2147483647 is Integer.MAX_VALUE, so the maximum size sets no practical limit. The same value
	// recurs in most children below.
	super.setTailleMax(2147483647, 2147483647);
	super.setVisibleInitial(true);
	super.setAltitude(1);
	super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
	super.setNumTab(1);
	super.setModeAscenseur(1, 1);
	super.setModeSelection(99);
	super.setSaisieEnCascade(false);
	super.setLettreAppel(65535);
	super.setEnregistrementSortieLigne(false);
	super.setPersistant(false);
	super.setParamAffichage(0, 0, 1, 320, 134);
	super.setBtnEnrouleDeroule(true);
	super.setScrollRapide(false, null);
	super.setDeplacementParDnd(0);
	super.setSwipe(1, "", false, false, "", false, false);
	super.setRecyclageChamp(true);
	super.setTauxParallaxe(0, 0);
	super.setPresenceLibelle(false);
	super.setStyleLibelle(2171169, creerPolice_GEN("Roboto", -8.0D, 0), -1, 0, 8421504);
	super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0D, 2.0D, 1, 1), 0, 0, 0, 0);
	super.setStyleSeparateurVerticaux(false, -1);
	super.setStyleSeparateurHorizontaux(0, -1);
	super.setDessinerLigneVide(false);
	super.setCouleurCellule(-1, 15856114, 2171169, 8441087, 16777215);
	super.setImagePlusMoins("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Break_Pict@dpi1x.png?E2_4O");
	// The zone's own activerEcoute is empty, so this call registers nothing for the zone itself.
	activerEcoute();
	initialiserSousObjets();
	super.terminerInitialisation();
}

// Le balayage d'une ligne déclenche le traitement 18 du bouton de la ligne
public WDObjet swipe()
{
	super.swipe();
	WDAPIVM.executeTraitement(this.mWD_BTN_Supprimer, 18);
	// Returns a WDVoid named after the handler instead of null, so the caller always receives an
	// object.
	return new WDVoid("swipe");
}

public void activerEcoute()
{
}

/**
 * Maps the first value of each row onto the value of the hidden LIB_IdAutorisation label. The
 * click handler later reads it back from the selected row.
 */
class GWDATT_IDAutorisation extends WDAttributZR
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("ATT_IDAutorisation");
		super.setChampAssocie(GWDZR_gestionAppareil.this.mWD_LIB_IdAutorisation);
		super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
		// Calls the zone's empty activerEcoute, as the other three attributes also do. No listener
		// is set up by any attribute.
		GWDZR_gestionAppareil.this.activerEcoute();
		super.terminerInitialisation();
	}
}

/**
 * Despite its name, this attribute receives the second value of each added row, the multi-line
 * device description, and shows it as the value of LIB_Montant.
 */
class GWDATT_Montant extends WDAttributZR
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("ATT_Montant");
		super.setChampAssocie(GWDZR_gestionAppareil.this.mWD_LIB_Montant);
		super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
		GWDZR_gestionAppareil.this.activerEcoute();
		super.terminerInitialisation();
	}
}

/**
 * Receives the third value of each row, the text starting "Date de demande d'autorisation : ", and
 * shows it through LIB_DateOperation.
 */
class GWDATT_DateOperation extends WDAttributZR
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("ATT_DateOperation");
		super.setChampAssocie(GWDZR_gestionAppareil.this.mWD_LIB_DateOperation);
		super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
		GWDZR_gestionAppareil.this.activerEcoute();
		super.terminerInitialisation();
	}
}

/**
 * Bound to the button's value. zoneRepeteeAjouteLigne is only ever given three values, so this
 * fourth attribute gets nothing from them.
 */
class GWDATT_BttnSupprimer extends WDAttributZR
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setNom("ATT_BttnSupprimer");
		super.setChampAssocie(GWDZR_gestionAppareil.this.mWD_BTN_Supprimer);
		super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
		GWDZR_gestionAppareil.this.activerEcoute();
		super.terminerInitialisation();
	}
}

/**
 * The defaults set here, such as the picture below, last only until the code that adds a row
 * overrides that row's picture and background.
 */
class GWDBTN_Supprimer extends WDBouton
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503028831047L);
		super.setChecksum("999839136");
		super.setNom("BTN_Supprimer");
		super.setType(4);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(true);
		super.setEtatInitial(0);
		super.setPositionInitiale(272, 12);
		super.setTailleInitiale(40, 40);
		super.setPlan(0);
		super.setImageEtat(1);
		super.setImageFondEtat(5);
		super.setTailleMin(0, 0);
		super.setTailleMax(2147483647, 2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(1);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setNumTab(1);
		super.setLettreAppel(65535);
		super.setTypeBouton(0);
		super.setTypeActionPredefinie(0);
		super.setBoutonOnOff(false);
		super.setTauxParallaxe(0, 0);
		super.setLibelleVAlign(1);
		super.setLibelleHAlign(5);
		super.setPresenceLibelle(true);
		super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\supp.png", 0, 2, 1, (String)null, (String)null, (String)null);
		super.setStyleLibelleRepos(0xFFFFFF, creerPolice_GEN("Roboto", -5.0D, 0), 0, 0xFFFFFF);
		super.setStyleLibelleSurvol(0xFFFFFF, creerPolice_GEN("Roboto", -5.0D, 0), 0, 0xFFFFFF);
		super.setStyleLibelleEnfonce(0xFFFFFF, creerPolice_GEN("Roboto", -5.0D, 0), 0, 0xFFFFFF);
		super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27, 0xE0E0E0, 6316128, -1, 6.0D, 6.0D, 1, 1));
		super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27, 0xE0E0E0, 6316128, -1, 6.0D, 6.0D, 1, 1));
		super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27, 0xE0E0E0, 6316128, -1, 6.0D, 6.0D, 1, 1));
		super.setImageFond9Images(new int[] {1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10);
		super.setImageFond("", 1, 0, 1, 1);
		super.setParamAnimationChamp(42, 1, 200);
		// This is the only activerEcoute in this file with a body. It turns on click listening for
		// the row button.
		activerEcoute();
		super.terminerInitialisation();
	}

	/**
	 * Reads the selected row's id, builds a control code from it and sends both to
	 * AutoriserAppareil, then rebuilds the whole list only if the reply equals 1. Neither service
	 * call sits inside a try, so an exception from either one leaves this handler.
	 */
	public void clicSurBoutonGauche()
	{
		super.clicSurBoutonGauche();
		// WDEntier8 holds a 64-bit integer, so the id taken from the label is stored as a number.
		// codeControle holds Unicode text and resultat a 32-bit integer.
		WDObjet idAutorisation = new WDEntier8();
		WDObjet codeControle = new WDChaineU();
		WDObjet resultat = new WDEntier4();
		// zoneRepeteeSelect gives the index of the selected row. That row's hidden
		// LIB_IdAutorisation holds the id the row was filled with in init or in the last reload.
		idAutorisation.setValeur(GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil.get(WDAPIZoneRepetee.zoneRepeteeSelect(GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil)).get("LIB_IdAutorisation"));
		// Both wait calls come before the service requests, which return only once the service has
		// answered.
		WDAPIFenetre.titreSuivant("Veuillez patienter");
		WDAPIDivers.sablier();
		// Starting from an empty WDChaineU turns the numeric id into text, so the next opPlus
		// starts from a string. For id 42, fWD_calCDT receives "42" followed by the project's
		// vWD_Kt.
		WDObjet idTexte = ((WDObjet)(new WDChaineU(""))).opPlus(idAutorisation);
		// The code returned by fWD_calCDT becomes the second argument of AutoriserAppareil, next
		// to the raw numeric id, not its text form.
		codeControle.setValeur(GWDCPCOL_configuration.fWD_calCDT(idTexte.opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt)));
		// Both service calls get their client from the same pair of names each time. The reply is
		// stored as a 32-bit integer and tested against 1.
		resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("AutoriserAppareil", idAutorisation, codeControle));
		// La liste n'est rechargée que si le service a accepté la demande
		if(resultat.opEgal(1, 0))
		{
			// The zone is emptied only once the service has accepted. Any other result, or a failed
			// call, keeps the rows already shown.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil);
			WDVarNonAllouee nonAllouee = WDVarNonAllouee.ref;
			IWDParcours parcours = null;
			// Typed as the STListeAutorisation structure of the service's schema, so the reply can
			// be read through its "Liste" member.
			WDObjet listeAutorisations = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STListeAutorisation"));
			// The same ListeDesAutorisation request that init makes, sent with no argument.
			listeAutorisations.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ListeDesAutorisation", null));
			// Receives the index returned by zoneRepeteeAjouteLigne. That index is used to reach
			// the row just added so its button can be restyled.
			WDObjet numeroLigne = new WDEntier4();
			try{
				// creerVariableParcours creates a loop variable that matches the list's elements.
				// Then pourTout walks Liste, and getVariableParcours returns the current element
				// after each successful testParcours.
				WDObjet elementParcours = WDParcoursFactory.creerVariableParcours(listeAutorisations.get("Liste"));
				parcours = WDParcoursFactory.pourTout(listeAutorisations.get("Liste"), elementParcours, null, null, null, 0, 2);
				while(parcours.testParcours()){
					// Only a status of 1 or 2 produces a row. An entry with any other status adds
					// nothing, so the zone can hold fewer rows than the list has entries.
					WDObjet statut = parcours.getVariableParcours().get("nStatut");
					if(statut.opEgal(1, 0))
					{
						// The second value has four lines joined by CRLF. For Fabricant X, Modele
						// Y and NumeroImei Z it reads "Fabriquant : X", "Modèle : Y", "N° de série
						// : Z", "État actuel : Autorisé". The third value puts DateAutorisation
						// after its label text.
						numeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil, new WDObjet[] {parcours.getVariableParcours().get("IDAutorisationAppareil"), ((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(new WDChaineU("Fabriquant : "))).opPlus(parcours.getVariableParcours().get("Fabricant")))).opPlus("\r\n"))).opPlus("Modèle : "))).opPlus(parcours.getVariableParcours().get("Modele")))).opPlus("\r\n").opPlus("N° de série : ").opPlus(parcours.getVariableParcours().get("NumeroImei")).opPlus("\r\n").opPlus("État actuel : Autorisé"), ((WDObjet)(new WDChaineU("Date de demande d'autorisation : "))).opPlus(parcours.getVariableParcours().get("DateAutorisation"))}));
						// Reaching the button through get(numeroLigne) targets the row just added,
						// so every other row keeps its own picture.
						GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_IMAGE, GWDZR_gestionAppareil.this.mWD_IMG_Supprimer);
						// Status 1 rows get background 255 and status 2 rows get 16711680, so the
						// two states differ in both picture and colour.
						GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_COULEURFOND, 255);
					}
					else if(statut.opEgal(2, 0))
					{
						// Same as the status 1 branch, except that the last description line reads
						// "État actuel : Non Autorisé".
						numeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil, new WDObjet[] {parcours.getVariableParcours().get("IDAutorisationAppareil"), ((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(new WDChaineU("Fabriquant : "))).opPlus(parcours.getVariableParcours().get("Fabricant")))).opPlus("\r\n"))).opPlus("Modèle : "))).opPlus(parcours.getVariableParcours().get("Modele")))).opPlus("\r\n").opPlus("N° de série : ").opPlus(parcours.getVariableParcours().get("NumeroImei")).opPlus("\r\n").opPlus("État actuel : Non Autorisé"), ((WDObjet)(new WDChaineU("Date de demande d'autorisation : "))).opPlus(parcours.getVariableParcours().get("DateAutorisation"))}));
						// Status 2 rows show the IMG_Ajouter picture on their button.
						GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_IMAGE, GWDZR_gestionAppareil.this.mWD_IMG_Ajouter);
						GWDFFEN_Gestion_des_Appareils.this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_COULEURFOND, 16711680);
					}
				}
			}finally{
				// The loop is ended even if building a row throws. parcours is still null if the
				// failure happens before pourTout returns, which is why it is checked.
				if(parcours!=null){
					parcours.finParcours();
				}
			}
		}
	}

	public void activerEcoute()
	{
		super.activerEcouteurClic();
	}
}

/**
 * Holds each row's authorization id. It is invisible and only 5 by 5 in size, so it carries the
 * value without showing it, and the click handler reads it by name.
 */
class GWDLIB_IdAutorisation extends WDLibelle
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503029027655L);
		super.setChecksum("1000035288");
		super.setNom("LIB_IdAutorisation");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(1);
		super.setMasqueSaisie(new WDChaineU("+9 999 999 999"));
		super.setLibelle("");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(301, 63);
		super.setTailleInitiale(5, 5);
		super.setPlan(0);
		super.setCadrageHorizontal(2);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(2147483647, 2147483647);
		super.setVisibleInitial(false);
		super.setAltitude(4);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -8.0D, 0), 3, 0, 2236962, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
		super.setParamAnimationChamp(42, 1, 200);
		super.setMiseABlancSiZero(true);
		activerEcoute();
		super.terminerInitialisation();
	}

	public void activerEcoute()
	{
	}
}

/**
 * The 304 by 77 label at the top of each row. ATT_Montant writes the device description into its
 * value for each row, replacing the text set here.
 */
class GWDLIB_Montant extends WDLibelle
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503028962119L);
		super.setChecksum("999969752");
		super.setNom("LIB_Montant");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Titre de fenêtre");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8, 8);
		super.setTailleInitiale(304, 77);
		super.setPlan(0);
		super.setCadrageHorizontal(1);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(134217727, 134217727);
		super.setVisibleInitial(true);
		super.setAltitude(3);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(8388608, -1, creerPolice_GEN("Roboto", -8.0D, 0), 3, 0, 2236962, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
		super.setParamAnimationChamp(34, 30, 0);
		super.setParamAnimationChamp(42, 1, 200);
		super.setMiseABlancSiZero(true);
		activerEcoute();
		super.terminerInitialisation();
	}

	public void activerEcoute()
	{
	}
}

/**
 * The label below the description, at y 89 and 35 high, that shows the date text written through
 * ATT_DateOperation.
 */
class GWDLIB_DateOperation extends WDLibelle
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503028896583L);
		super.setChecksum("999904216");
		super.setNom("LIB_DateOperation");
		super.setType(3);
		super.setBulle("");
		super.setTypeSaisie(0);
		super.setMasqueSaisie(new WDChaineU("0"));
		super.setLibelle("Libellé");
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setEtatInitial(0);
		super.setPositionInitiale(8, 89);
		super.setTailleInitiale(304, 35);
		super.setPlan(0);
		super.setCadrageHorizontal(1);
		super.setCadrageVertical(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(2147483647, 2147483647);
		super.setVisibleInitial(true);
		super.setAltitude(2);
		super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
		super.setEllipse(0);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(true);
		super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -7.0D, 0), 3, 0, 2236962, 0);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
		super.setParamAnimationChamp(34, 30, 0);
		super.setParamAnimationChamp(42, 1, 200);
		super.setMiseABlancSiZero(true);
		activerEcoute();
		super.terminerInitialisation();
	}

	public void activerEcoute()
	{
	}
}

/**
 * Hidden and placed outside the zone. It only supplies the picture that status 1 rows put on their
 * button.
 */
class GWDIMG_Supprimer extends WDChampImage
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503029093191L);
		super.setChecksum("1000103104");
		super.setNom("IMG_Supprimer");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(577, -166);
		super.setTailleInitiale(30, 30);
		super.setValeurInitiale("C:\\Mes Projets Mobile\\TRESOR MONEY\\suppr.png");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(2147483647, 2147483647);
		super.setVisibleInitial(false);
		super.setAltitude(5);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2097158, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0D, 0), -1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
		super.setParamAnimationChamp(42, 1, 200);
		activerEcoute();
		super.terminerInitialisation();
	}

	public void activerEcoute()
	{
	}
}

/**
 * The hidden counterpart of IMG_Supprimer, supplying the picture for status 2 rows.
 */
class GWDIMG_Ajouter extends WDChampImage
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setQuid(3219118503029158727L);
		super.setChecksum("1000168640");
		super.setNom("IMG_Ajouter");
		super.setType(30001);
		super.setBulle("");
		super.setLibelle("");
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCurseurSouris(0);
		super.setNavigable(false);
		super.setEtatInitial(0);
		super.setPositionInitiale(432, -166);
		super.setTailleInitiale(30, 30);
		super.setValeurInitiale("C:\\Mes Projets Mobile\\TRESOR MONEY\\ajouter.png");
		super.setPlan(0);
		super.setTailleMin(0, 0);
		super.setTailleMax(2147483647, 2147483647);
		super.setVisibleInitial(false);
		super.setAltitude(6);
		super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
		super.setTransparence(1);
		super.setParamImage(2097158, 0, true, 100);
		super.setSymetrie(0);
		super.setZoneClicage(true);
		super.setPCodeMultitouch(false);
		super.setChargementEnTacheDeFond(false);
		super.setOrientationExif(false);
		super.setParamAnimation(1, 1, false, 300, true, false);
		super.setAnimationInitiale(false);
		super.setTauxParallaxe(0, 0);
		super.setPresenceLibelle(false);
		super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8.0D, 0), -1, 0, 2236962);
		super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
		super.setParamAnimationChamp(42, 1, 200);
		activerEcoute();
		super.terminerInitialisation();
	}

	public void activerEcoute()
	{
	}
}

}

/**
 * The window's action bar. It has no event code, and the window's initialiserObjet initializes it
 * after the zone.
 */
class GWDACTB_ActionBar extends WDActionBar
{
	public void initialiserObjet()
	{
		super.initialiserObjet();
		super.setFenetre(GWDFFEN_Gestion_des_Appareils.this.getWDFenetreThis());
		super.setNom("ACTB_ActionBar");
		super.setNote("", "");
		super.setParamBoutonGauche(true, 1, "", "");
		super.setParamBoutonDroit(false, 0, "", "");
		super.setStyleActionBar(0xFFFFFF, 39167, true);
		super.setImageFond("");
		super.setStyleBarreNavigation(-16777215, 8421504);
		super.terminerInitialisation();
	}
}

/**
 * A static nested class cannot reach GWDFFEN_Gestion_des_Appareils.this, so getFenetre fetches the
 * window through the project singleton's field instead.
 */
public static class WDActiviteFenetre extends WDActivite
{
	protected WDFenetre getFenetre()
	{
		return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Gestion_des_Appareils;
	}
}

/**
 * This getter and the ones after it, down to isAvecAscenseurAuto, return constants and depend on
 * no state. Changing one changes the window's behaviour every time it opens.
 */
public int getModeBarreSysteme()
{
	return 1;
}

public int getModeContexteHF()
{
	return 1;
}

public String getNomGabarit()
{
	return "210 MATERIAL DESIGN ORANGE#WM";
}

public int getModeActionBar()
{
	return 1;
}

public boolean isIgnoreModeNuit()
{
	return false;
}

public boolean isGabaritSombre()
{
	return false;
}

public boolean isAvecBarreDeTitre()
{
	return true;
}

public boolean isUniteAffichageLogique()
{
	return false;
}

public boolean isMasquageAutomatiqueActionBar()
{
	return false;
}

public boolean isMaximisee()
{
	return true;
}

public boolean isAvecAscenseurAuto()
{
	return false;
}

/**
 * initialiserObjet uses both fields without a null check, so calling it before this method would
 * throw a NullPointerException.
 */
protected void creerChamps()
{
	this.mWD_ZR_gestionAppareil = new GWDZR_gestionAppareil();
	this.mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
}

/**
 * getProjet and getEnsemble both return the same project singleton.
 */
public WDProjet getProjet()
{
	return GWDPTRESOR_MONEY.getInstance();
}

public IWDEnsembleElement getEnsemble()
{
	return GWDPTRESOR_MONEY.getInstance();
}

/**
 * Sets the window's own properties, then sets up and registers the zone before the action bar, and
 * calls terminerInitialisation last. While they initialize, the zone's children call
 * getWDFenetreThis on this instance.
 */
public void initialiserObjet()
{
	super.setQuid(3219118503027847960L);
	super.setChecksum("1003864234");
	super.setNom("FEN_Gestion_des_Appareils");
	super.setType(1);
	super.setBulle("");
	super.setMenuContextuelSysteme();
	super.setCurseurSouris(0);
	super.setNote("", "");
	super.setCouleur(0);
	super.setCouleurFond(0xFFFFFF);
	super.setPositionInitiale(0, 0);
	super.setTailleInitiale(320, 469);
	super.setTitre("GESTION DES APPAREILS");
	super.setTailleMin(-1, -1);
	super.setTailleMax(20000, 20000);
	super.setVisibleInitial(true);
	super.setPositionFenetre(2);
	super.setPersistant(true);
	super.setGFI(true);
	super.setAnimationFenetre(0);
	super.setImageFond("", 3, 0, 1);
	super.setCouleurTexteAutomatique(-201326592);
	super.setCouleurBarreSysteme(0xFF000001);
	super.setCopieEcranAutorisee(true);
	activerEcoute();
	this.mWD_ZR_gestionAppareil.initialiserObjet();
	super.ajouter("ZR_gestionAppareil", this.mWD_ZR_gestionAppareil);
	this.mWD_ACTB_ActionBar.initialiserObjet();
	super.ajouterActionBar(this.mWD_ACTB_ActionBar);
	super.terminerInitialisation();
}

public void declarerGlobale(WDObjet[] parametres)
{
	super.declarerGlobale(parametres, 0, 0);
	if(parametres!=null)
	{
		int taille = parametres.length;
	}
}

/**
 * Loads the authorization list and adds a row for each entry with status 1 or 2. The loop matches
 * the reload in the button's click handler line for line, so any change to row content, pictures
 * or status handling has to be made in both places.
 */
public void init()
{
	super.init();
	WDVarNonAllouee nonAllouee;
	  nonAllouee = WDVarNonAllouee.ref;
	WDObjet numeroLigne = new WDEntier4();
	// The wait calls come before the service request, which returns only once ListeDesAutorisation
	// has answered.
	WDAPIFenetre.titreSuivant("Veuillez patienter");
	WDAPIDivers.sablier();
	IWDParcours parcours = null;
	WDObjet listeAutorisations = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STListeAutorisation"));
	// This call is outside the try, so if it throws, init exits without adding rows and without
	// any loop to end.
	listeAutorisations.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ListeDesAutorisation", null));
	try{
		WDObjet elementParcours = WDParcoursFactory.creerVariableParcours(listeAutorisations.get("Liste"));
		parcours = WDParcoursFactory.pourTout(listeAutorisations.get("Liste"), elementParcours, null, null, null, 0, 2);
		while(parcours.testParcours()){
			WDObjet statut = parcours.getVariableParcours().get("nStatut");
			if(statut.opEgal(1, 0))
			{
				// The numeroLigne declared at the top of init is overwritten with the index of
				// each newly added row.
				numeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this.mWD_ZR_gestionAppareil, new WDObjet[] {parcours.getVariableParcours().get("IDAutorisationAppareil"), ((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(new WDChaineU("Fabriquant : "))).opPlus(parcours.getVariableParcours().get("Fabricant")))).opPlus("\r\n"))).opPlus("Modèle : "))).opPlus(parcours.getVariableParcours().get("Modele")))).opPlus("\r\n").opPlus("N° de série : ").opPlus(parcours.getVariableParcours().get("NumeroImei")).opPlus("\r\n").opPlus("État actuel : Autorisé"), ((WDObjet)(new WDChaineU("Date de demande d'autorisation : "))).opPlus(parcours.getVariableParcours().get("DateAutorisation"))}));
				// From window code, the images are reached through the zone field rather than
				// through GWDZR_gestionAppareil.this as in the click handler.
				this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_IMAGE, this.mWD_ZR_gestionAppareil.mWD_IMG_Supprimer);
				this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_COULEURFOND, 255);
			}
			else if(statut.opEgal(2, 0))
			{
				numeroLigne.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this.mWD_ZR_gestionAppareil, new WDObjet[] {parcours.getVariableParcours().get("IDAutorisationAppareil"), ((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(((WDObjet)(new WDChaineU("Fabriquant : "))).opPlus(parcours.getVariableParcours().get("Fabricant")))).opPlus("\r\n"))).opPlus("Modèle : "))).opPlus(parcours.getVariableParcours().get("Modele")))).opPlus("\r\n").opPlus("N° de série : ").opPlus(parcours.getVariableParcours().get("NumeroImei")).opPlus("\r\n").opPlus("État actuel : Non Autorisé"), ((WDObjet)(new WDChaineU("Date de demande d'autorisation : "))).opPlus(parcours.getVariableParcours().get("DateAutorisation"))}));
				this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_IMAGE, this.mWD_ZR_gestionAppareil.mWD_IMG_Ajouter);
				this.mWD_ZR_gestionAppareil.get(numeroLigne).get("BTN_Supprimer").setProp(EWDPropriete.PROP_COULEURFOND, 16711680);
			}
		}
	}finally{
			// As in the click handler, the null check covers a failure that happens before
			// pourTout has returned.
			if(parcours!=null){
				parcours.finParcours();
			}
	}
}

/**
 * The window's activerEcoute is empty, so initialiserObjet registers no listener on the window
 * itself.
 */
public void activerEcoute()
{
}
}
