/*
 * Displays one of two lists chosen by the gnOrigine parameter: in mode 1, withdrawals to confirm,
 * fetched from the TRESOR_MONEY_WEB_SERVICE method ListeRetraitAConfirmer and shown in plan 1; in
 * mode 2, pending payments, read from the project global gListePaiementAttente and shown in plan
 * 2. declarerGlobale must run before init, because init branches on the value stored there. Each
 * repeat zone refreshes itself through raffraichissementPTR and carries Valider and Annuler
 * buttons. Valider opens FEN_InfoComptes after storing the row's key in project globals
 * (gsChaineTransition1, gsChaineTransition2, gnMontant). Annuler calls a cancellation web method
 * and refills the zone from the response. Project-wide state is always reached through the
 * GWDPTRESOR_MONEY singleton.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * The inner control classes reach the window's fields (the zones and the two message labels)
 * through the enclosing instance, so those fields must already exist, as set by creerChamps,
 * before any control handler runs.
 */
public class GWDFFEN_Liste_des_retraits_en_attentes extends WDFenetre
{
	/**
	 * Repeat zone for the withdrawal list, placed in plan 1 and filled in mode 1.
	 */
	public GWDZR_retraitAttentes mWD_ZR_retraitAttentes;
	/**
	 * Message label of plan 1; the withdrawal code shows it in place of ZR_retraitAttentes when
	 * the server sends no list.
	 */
	public GWDLIB_message mWD_LIB_message;
	/**
	 * Repeat zone for the pending-payment list, placed in plan 2 and filled in mode 2.
	 */
	public GWDZR_ListePaiementEnAttente mWD_ZR_ListePaiementEnAttente;
	public GWDLIB_Tirez_vers_le_bas mWD_LIB_Tirez_vers_le_bas;
	/**
	 * Message label of plan 2; the pending-payment code writes its status and error text here.
	 */
	public GWDLIB_message1 mWD_LIB_message1;
	/**
	 * Selects the display mode. It starts as the shared unallocated marker and is replaced in
	 * declarerGlobale by the first window parameter, or by null when none is passed.
	 */
	public WDObjet vWD_gnOrigine=WDVarNonAllouee.ref;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	
	
	
	/**
	 * Receives the window's opening parameters and turns the first one into gnOrigine, which init
	 * then reads to choose the mode.
	 */
	public void declarerGlobale(WDObjet[] pWDParam)
	{
		super.declarerGlobale(pWDParam,1,1);
		// A null parameter array is treated as zero parameters, so the else branch stores null
		// instead of throwing.
		int nNbParam=pWDParam!=null?pWDParam.length:0;
		if (nNbParam>0)
			vWD_gnOrigine=pWDParam[0];
		else
			vWD_gnOrigine=null;

		// Registered under the name "gnOrigine" before conversion; that name string is how the
		// global is known outside this field.
		super.ajouterVariableGlobale("gnOrigine",vWD_gnOrigine);
		
		// The field is reassigned to whatever traiterParametre returns, so from here on init reads
		// the processed value, not the raw array element.
		vWD_gnOrigine=WDParametre.traiterParametre(vWD_gnOrigine,1,false,8);
		
	}

	
	
	/**
	 * Sets up the window according to gnOrigine. A value of 1 loads withdrawals from the server; 2
	 * copies the already loaded payment list; any other value leaves only the base initialisation.
	 * Example: opened with parameter 2, no web call is made and the rows come from
	 * gListePaiementAttente.Liste.
	 */
	public void init()
	{
		// The base init runs first so that the controls are initialised before their properties
		// and rows are changed below.
		super.init();
		// gnOrigine 1 : retraits à confirmer ; 2 : paiements en attente
		if (vWD_gnOrigine.opEgal(1, 0)) 
		{
			// Switching the window to plan 1 shows the withdrawal controls; the label and the zone
			// visibility are then set explicitly, because a previous refresh may have flipped
			// them.
			WDContexte.getMoiMeme().setProp(EWDPropriete.PROP_PLAN, 1);
			mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,false);
			mWD_ZR_retraitAttentes.setProp(EWDPropriete.PROP_VISIBLE,true);
			// The wait title and the hourglass are set before the network test and the web call,
			// which block until they return.
			WDAPIFenetre.titreSuivant("Veuillez patienter");
			WDAPIDivers.sablier();
			// Without a connection the method toasts and returns early; plan 1 is already active,
			// and the zone keeps whatever rows it had.
			if (GWDCPCOL_configuration.fWD_testConnexion().opEgal (false ,0))
			{
				WDAPIToast.toastAffiche("Vous n'avez pas d’accès internet",1);
				
				return;
				
			}
			else{
				// The zone is emptied before the call, so any result code other than 200 leaves it
				// with no rows.
				WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_retraitAttentes);
				
				// A typed STResultRechRetrait instance lets the later get("stResultat") and
				// get("tabListeretrait") calls read the response's named members.
				WDObjet listeRetraitAttente = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STResultRechRetrait"));
				
				WDObjet cle = new WDChaineU();
				// The key passed to the web method is fWD_calCDT applied to the project value
				// vWD_Kt wrapped between two fixed literals; the withdrawal refresh handler builds
				// the same key with the same literals, so the two must change together.
				cle.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("fdsbfdbgffnbgfngfn").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("fdsbfdbgffnbgfngfn")));
				
				// The method's return value is copied into the typed instance, and every branch
				// below reads stResultat.nCode from it.
				listeRetraitAttente.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ListeRetraitAConfirmer", cle));
				
				// Code 200 means a list came back; only this branch adds rows.
				if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(200,0))
				{
					
					// Kept null until the traversal exists, so the finally block ends the
					// traversal only if it was actually created.
					IWDParcours parcours=null;
					try 
					{	
						WDObjet WD_i=WDParcoursFactory.creerVariableParcours(listeRetraitAttente.get("tabListeretrait"));
						// Walks every element of tabListeretrait; the traversal variable from the
						// previous line receives each element in turn.
						parcours =WDParcoursFactory.pourTout(listeRetraitAttente.get("tabListeretrait"),WD_i,null,null,null,0,2);
						while (parcours.testParcours())
						{
							// The three values go in the same order as the zone's attributes are
							// registered in initialiserSousObjets (montant, date, identifiant);
							// reordering either side shifts the columns.
							WDAPIZoneRepetee.zoneRepeteeAjouteLigne( mWD_ZR_retraitAttentes , new WDObjet[]{parcours.getVariableParcours().get("sMontant"),parcours.getVariableParcours().get("sDateDuRetrait"),parcours.getVariableParcours().get("nIdentifiant")});
						}
					}
					finally 
					{
						// finParcours runs even if adding a row throws, so the traversal is always
						// released.
						if (parcours!=null)
							parcours.finParcours();
					}
				}
				else {
					// Code 201: the label replaces the zone and shows the server's message text.
					if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(201,0))
					{
						mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,true);
						mWD_ZR_retraitAttentes.setProp(EWDPropriete.PROP_VISIBLE,false);
						mWD_LIB_message.setValeur(listeRetraitAttente.get("stResultat").get("sMessage"));
					}
					else {
						// Code 1333: the restart window opens with the message held in
						// gClientConnecte.resultat.sMessage, not the message from this response.
						if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(1333,0))
						{
							WDObjet message = new WDChaineU();
							message.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
							
							WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer,new WDObjet[]{message});
						}
						else  {
							// Any other code only sets the label's text; its visibility stays as
							// set at the top of this branch.
							mWD_LIB_message.setValeur(listeRetraitAttente.get("stResultat").get("sMessage"));
						}
					}
				}

			}
		
		} else
			if (vWD_gnOrigine.opEgal(2, 0)) 
			{
				// Holds the index that zoneRepeteeAjouteLigne returns for each new row, so the
				// four attributes of that row can be written by position.
				WDObjet WD_nPosLigneSelect=new WDEntier4();
				// The status label of plan 2 is hidden before filling; the refresh handler and the
				// Annuler button set it again later.
				mWD_LIB_message1.setProp(EWDPropriete.PROP_VISIBLE,false);
				IWDParcours parcours=null;
				try 
				{	
					// Mode 2 makes no web call: it reads gListePaiementAttente.Liste as it already
					// is, so that global must be filled before the window opens.
					WDObjet WD_i=WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"));
					parcours =WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"),WD_i,null,null,null,0,2);
					while (parcours.testParcours())
					{
						
						// Adding an empty row and then writing its attributes by name is the same
						// pattern as in the refresh handler and the Annuler button; all three must
						// keep the same four field names.
						WD_nPosLigneSelect.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_ListePaiementEnAttente ));
						mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect).get("ATT_Montant").setValeur(parcours.getVariableParcours().get("sMontant"));
						mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect).get("ATT_Prestataire").setValeur(parcours.getVariableParcours().get("sPrestataire"));
						mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect).get("ATT_Prestation").setValeur(parcours.getVariableParcours().get("sPrestations"));
						mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect).get("ATT_Reference").setValeur(parcours.getVariableParcours().get("sReference"));
						
					}
				}
				finally 
				{
					if (parcours!=null)
						parcours.finParcours();
				}
				// Plan 2 and the title are set after the rows are in place; if Liste is empty, the
				// zone simply has no rows.
				WDContexte.getMoiMeme().setProp(EWDPropriete.PROP_PLAN, 2);
				WDContexte.getMoiMeme().setProp(EWDPropriete.PROP_TITRE, "VALIDATION DE PAIEMENT");
			}
		
	}

	/**
	 * Instantiates each top-level control once; initialiserObjet then configures and registers
	 * them, so it must run after this.
	 */
	protected void creerChamps()
	{
		mWD_ZR_retraitAttentes = new GWDZR_retraitAttentes();
		mWD_LIB_message = new GWDLIB_message();
		mWD_ZR_ListePaiementEnAttente = new GWDZR_ListePaiementEnAttente();
		mWD_LIB_Tirez_vers_le_bas = new GWDLIB_Tirez_vers_le_bas();
		mWD_LIB_message1 = new GWDLIB_message1();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
		
	}
	
	/**
	 * Sets the window's own properties, then initialises every control and registers it under the
	 * name used for lookups by name.
	 */
	public void initialiserObjet()
	{
		super.setQuid(3453626036454171979L);
		super.setChecksum("841928953");
		super.setNom("FEN_Liste_des_retraits_en_attentes");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,577);
		super.setTitre("Liste des retraits en attentes");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(1);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",1,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		// Empty at window level; listening is enabled per control in each control's own
		// activerEcoute.
		activerEcoute();
		// Each control is initialised before super.ajouter registers it, and the action bar is
		// attached through its own call instead of ajouter.
		mWD_ZR_retraitAttentes.initialiserObjet();
		super.ajouter("ZR_retraitAttentes",mWD_ZR_retraitAttentes);
		mWD_LIB_message.initialiserObjet();
		super.ajouter("LIB_message",mWD_LIB_message);
		mWD_ZR_ListePaiementEnAttente.initialiserObjet();
		super.ajouter("ZR_ListePaiementEnAttente",mWD_ZR_ListePaiementEnAttente);
		mWD_LIB_Tirez_vers_le_bas.initialiserObjet();
		super.ajouter("LIB_Tirez_vers_le_bas",mWD_LIB_Tirez_vers_le_bas);
		mWD_LIB_message1.initialiserObjet();
		super.ajouter("LIB_message1",mWD_LIB_message1);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		// terminerInitialisation comes last, after every child is registered.
		super.terminerInitialisation();
		
	}
	
	/**
	 * No window-level event is listened to.
	 */
	public void activerEcoute()
	{
	}
	/**
	 * Fixed window traits read by the runtime: the window is maximised and has a title bar and
	 * automatic scrollbars.
	 */
	public boolean isGabaritSombre() { return false; }
	public boolean isUniteAffichageLogique() { return false; }
	public boolean isMaximisee() { return true; }
	public boolean isAvecAscenseurAuto() { return true; }
	public boolean isAvecBarreDeTitre() { return true; }
	public boolean isIgnoreModeNuit() { return false; }
	public boolean isMasquageAutomatiqueActionBar() { return false; }
	
	public int getModeBarreSysteme()
	{
		return 1;
	}
	
	/**
	 * Name of the visual template the window's styles refer to.
	 */
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN ORANGE#WM";
	}
	
	public int getModeActionBar()
	{
		return 1;
	}
	
	public int getModeContexteHF()
	{
		return 1;
	}
	
	/**
	 * The window belongs to the project singleton, which also holds every global this window reads
	 * and writes.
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
	 * Activity class for this window: instead of building a window, it returns the single instance
	 * stored in the project as mWD_FEN_Liste_des_retraits_en_attentes.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes;
			}

	}
	/**
	 * Pending-payment repeat zone. Its attributes are bound to gListePaiementAttente.Liste; rows
	 * come from init in mode 2, from raffraichissementPTR, or from the Annuler button.
	 */
	class GWDZR_ListePaiementEnAttente extends WDZoneRepetee
	{
		/**
		 * Sub-controls are created with the zone but are configured only in initialiserSousObjets,
		 * which initialiserObjet calls.
		 */
		public GWDATT_Montant mWD_ATT_Montant = new GWDATT_Montant();
		public GWDATT_Prestataire mWD_ATT_Prestataire = new GWDATT_Prestataire();
		public GWDATT_Prestation mWD_ATT_Prestation = new GWDATT_Prestation();
		public GWDATT_Reference mWD_ATT_Reference = new GWDATT_Reference();
		public GWDLIB_Prestataire mWD_LIB_Prestataire = new GWDLIB_Prestataire();
		public GWDLIB_Prestation mWD_LIB_Prestation = new GWDLIB_Prestation();
		public GWDLIB_Montant mWD_LIB_Montant = new GWDLIB_Montant();
		public GWDBTN_Annuler mWD_BTN_Annuler = new GWDBTN_Annuler();
		public GWDBTN_Valider mWD_BTN_Valider = new GWDBTN_Valider();
		
		
		
		
		
		/**
		 * Registers the four attributes first and then the row controls; the attribute names given
		 * here are the keys used by get("ATT_...") on a row.
		 */
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_Montant.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_Montant );
			mWD_ATT_Prestataire.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_Prestataire );
			mWD_ATT_Prestation.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_Prestation );
			mWD_ATT_Reference.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_Reference );
			mWD_LIB_Prestataire.initialiserObjet();
			super.ajouterChamp("LIB_Prestataire",mWD_LIB_Prestataire );
			mWD_LIB_Prestation.initialiserObjet();
			super.ajouterChamp("LIB_Prestation",mWD_LIB_Prestation );
			mWD_LIB_Montant.initialiserObjet();
			super.ajouterChamp("LIB_Montant",mWD_LIB_Montant );
			mWD_BTN_Annuler.initialiserObjet();
			super.ajouterChamp("BTN_Annuler",mWD_BTN_Annuler );
			mWD_BTN_Valider.initialiserObjet();
			super.ajouterChamp("BTN_Valider",mWD_BTN_Valider );
			// Runs after every explicit attribute and control is registered.
			creerAttributAuto();
			
		}
		
		/**
		 * Configures the zone, links it to the outer window, and then initialises its children.
		 */
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			// One row is 320 by 192: its three labels start at y 8, 58 and 113, and the buttons at
			// y 158 are 30 high, ending at 188, inside the 192.
			super.setRectCompPrincipal(0,0,320,192);
			super.setQuid(2315655833308578526L);
			super.setChecksum("1183732996");
			super.setNom("ZR_ListePaiementEnAttente");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,20);
			super.setTailleInitiale(320,577);
			super.setValeurInitiale("");
			// Plan 2, the plane that init activates for mode 2.
			super.setPlan(2);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000,0);
			super.setNumTab(2);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0, 0,1,320,192);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false,null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false,false);
			super.setRecyclageChamp(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-8.0,0),-1,0,8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,1,1),0,0,0,0);
			super.setStyleSeparateurVerticaux(false,-1);
			super.setStyleSeparateurHorizontaux(0,-1);
			super.setDessinerLigneVide(false);
			super.setPullToRefresh("",-1);
			super.setCouleurCellule(-1,-1,2171169,8441087,16777215);
			super.setImagePlusMoins("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Break_Pict@dpi1x.png?E2_4O");
			// The selection listener is enabled before the children are built; each attribute's
			// initialiserObjet calls this activerEcoute again.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		
		/**
		 * Turns on selection events, so selectionLigne runs when a row is chosen.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}
		
		/**
		 * Copies the selected row's reference into gsChaineTransition1 and opens FEN_InfoComptes
		 * with the value 8, the same value BTN_Valider of this zone passes. An empty reference
		 * only shows a toast.
		 */
		public void selectionLigne()
		{
			super.selectionLigne();
			
			// gsChaineTransition1 is a project global, so FEN_InfoComptes and the Annuler button
			// read the same value.
			GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.setValeur(mWD_ATT_Reference);
			if (GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.opDiff(""))
			{
				
				WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes,new WDObjet[]{new WDEntier4(8)});
				
			}
			else{
				
				
				WDAPIToast.toastAffiche(new WDChaineU("Aucune référence trouvé"));
				}
			
		}
		
		/**
		 * Refresh handler of this zone. It asks the server for the pending payments again and
		 * stores the whole response in gListePaiementAttente, which init and the attribute
		 * bindings also read. Rows are rebuilt only on code 200.
		 */
		public WDObjet raffraichissementPTR()
		{
			super.raffraichissementPTR();
			
			WDObjet cle = new WDChaineU();
			// The literals around vWD_Kt differ from those of the withdrawal key, so this key is
			// specific to PaiementEnAttente.
			cle.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("fdsbfdnujhygfdfn").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("fds8520lkjhgn")));
			// The global is overwritten even when the call fails, so afterwards it holds the error
			// response and its Liste.
			GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("PaiementEnAttente", cle));
			if( GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("stResultat").get("nCode").opEgal(200,0))
			{
				WDObjet WD_nPosLigneSelect=new WDEntier4();
				mWD_LIB_message1.setProp(EWDPropriete.PROP_VISIBLE,false);
				IWDParcours parcours=null;
				// Clearing happens only on success; on other codes the previous rows stay on
				// screen under the message.
				WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this);
				try 
				{	
					WDObjet WD_i=WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"));
					parcours =WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"),WD_i,null,null,null,0,2);
					while (parcours.testParcours())
					{
						
						// New rows are appended to the zone, which is cleared before the
						// loop.
						WD_nPosLigneSelect.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this ));
						// The attributes are written into the new row by its index.
						this.get(WD_nPosLigneSelect).get("ATT_Montant").setValeur(parcours.getVariableParcours().get("sMontant"));
						this.get(WD_nPosLigneSelect).get("ATT_Prestataire").setValeur(parcours.getVariableParcours().get("sPrestataire"));
						this.get(WD_nPosLigneSelect).get("ATT_Prestation").setValeur(parcours.getVariableParcours().get("sPrestations"));
						this.get(WD_nPosLigneSelect).get("ATT_Reference").setValeur(parcours.getVariableParcours().get("sReference"));
						
					}
				}
				finally 
				{
					if (parcours!=null)
						parcours.finParcours();
				}
				// The title is set through the project's window instance, which is the same object
				// as this zone's window.
				GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes.setProp(EWDPropriete.PROP_TITRE,"VALIDATION DE PAIEMENT");
			}
			else {
				// Code 1333: the fixed expiry text is both toasted and written into LIB_message1;
				// no window opens here, unlike the 1333 branch of init.
				if( GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("stResultat").get("nCode").opEgal(1333,0))
				{
					WDObjet WD_message=new WDChaineU();
					WD_message.setValeur("Votre session de l'application a expiré car elle est restée inactive pendant les 10 dernières minutes.\r\n\r\nVous devez vous reconnecter à l'application pour continuer ");
					WDAPIToast.toastAffiche(WD_message.getString(),1);
					
					mWD_LIB_message1.setProp(EWDPropriete.PROP_VISIBLE,true);
					mWD_LIB_message1.setValeur(WD_message);
					
				}
				else {
						// Any other code shows the server's stResultat.sMessage in the plan 2
						// label.
						mWD_LIB_message1.setProp(EWDPropriete.PROP_VISIBLE,true);
						mWD_LIB_message1.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("stResultat").get("sMessage"));
					}
			}
			
			// The handler has no result and returns a void marker tagged with its own name.
			return new WDVoid( "raffraichissementPTR" ); 
		}
		
		/**
		 * Attribute carrying the amount; its value is shown through LIB_Montant.
		 */
		class GWDATT_Montant extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Montant");
				// Bound to the sMontant field of the global list; the label LIB_Montant carries
				// the same binding.
				super.setLiaisonVariable("gListePaiementAttente.Liste.sMontant");
				super.setChampAssocie(mWD_LIB_Montant);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				// Calls the enclosing zone's activerEcoute, which re-enables its selection
				// listener, so every attribute's initialisation enables it once more.
				GWDZR_ListePaiementEnAttente.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Attribute carrying the provider, shown through LIB_Prestataire.
		 */
		class GWDATT_Prestataire extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Prestataire");
				super.setLiaisonVariable("gListePaiementAttente.Liste.sPrestataire");
				super.setChampAssocie(mWD_LIB_Prestataire);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_ListePaiementEnAttente.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Attribute carrying the service; note the source field is sPrestations, with a final s,
		 * both here and in the row-filling code.
		 */
		class GWDATT_Prestation extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Prestation");
				super.setLiaisonVariable("gListePaiementAttente.Liste.sPrestations");
				super.setChampAssocie(mWD_LIB_Prestation);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_ListePaiementEnAttente.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Unlike the other three, this attribute has no associated control: the reference is held
		 * per row but never displayed. Valider, selectionLigne and Annuler read it from here.
		 */
		class GWDATT_Reference extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Reference");
				super.setLiaisonVariable("gListePaiementAttente.Liste.sReference");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_ListePaiementEnAttente.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Row label for the provider, 308 by 49 at (6, 8).
		 */
		class GWDLIB_Prestataire extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2315656194103610938L);
				super.setChecksum("1201500316");
				super.setNom("LIB_Prestataire");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(6,8);
				super.setTailleInitiale(308,49);
				super.setPlan(2);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				// The same variable binding as ATT_Prestataire, which also sets this label's value
				// through setChampAssocie.
				super.setLiaisonVariable("gListePaiementAttente.Liste.sPrestataire");
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(34,30,0);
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
		 * Row label for the service, placed at y 58, below the provider label (8 + 49 = 57).
		 */
		class GWDLIB_Prestation extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2315656353019141685L);
				super.setChecksum("1203241148");
				super.setNom("LIB_Prestation");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(6,58);
				super.setTailleInitiale(308,54);
				super.setPlan(2);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonVariable("gListePaiementAttente.Liste.sPrestations");
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(34,30,0);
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
		 * Row label for the amount, at y 113, just below the service label (58 + 54 = 112).
		 */
		class GWDLIB_Montant extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2315656438919227939L);
				super.setChecksum("1203981502");
				super.setNom("LIB_Montant");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(6,113);
				super.setTailleInitiale(308,41);
				super.setPlan(2);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonVariable("gListePaiementAttente.Liste.sMontant");
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(20439,-1,creerPolice_GEN("Roboto",-9.0,1),3,0,2236962,0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(34,30,0);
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
		 * Cancels the pending payment of its row and rebuilds the list from the server's reply.
		 */
		class GWDBTN_Annuler extends WDBouton
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2386560820783334522L);
				super.setChecksum("650547206");
				super.setNom("BTN_Annuler");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Annuler");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(8,158);
				super.setTailleInitiale(127,30);
				super.setPlan(2);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(4);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(3);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Cancel_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,39167,6271,39167,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,39167,6271,15255216,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,39167,6271,14869218,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1},8,8,8,8);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Cancel@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			/**
			 * Builds a motif from vWD_Kt and the row's reference, calls RetirePaiemAttente with
			 * the reference and that motif, then refills the zone from the returned Liste. An
			 * empty list ends in a dialog and closes the window.
			 */
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				
				WDObjet motif = new WDChaineU();
				WDObjet WD_nPosLigneSelect_Annul = new WDEntier4();
				// The row's ATT_Reference goes into the shared gsChaineTransition1 and is sent as
				// the call's first argument.
				GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.setValeur(mWD_ATT_Reference);
				
				WDAPIFenetre.titreSuivant("Veuillez patienter");
				WDAPIDivers.sablier();
				// The motif wraps vWD_Kt plus the reference between fixed literals before
				// fWD_calCDT processes it, so the value it carries depends on the row.
				motif.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("vcfdvsfdbbgfd").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1).opPlus(",nbgvfcd")));
				
				
				// The reply replaces the whole gListePaiementAttente global, the same object the
				// refresh handler and init read.
				GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RetirePaiemAttente", new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1, motif}));
				
				mWD_LIB_message1.setProp(EWDPropriete.PROP_VISIBLE,false);
				// The zone is emptied whatever the reply, so an empty Liste leaves no rows behind.
				WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_ListePaiementEnAttente);
				// Only the occurrence count of Liste is checked; nCode is not consulted on this
				// path.
				if( GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste").getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))
				{
					IWDParcours parcours=null;
					try 
					{	
						WDObjet WD_i=WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"));
						parcours =WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.getInstance().vWD_gListePaiementAttente.get("Liste"),WD_i,null,null,null,0,2);
						while (parcours.testParcours())
						{
							WD_nPosLigneSelect_Annul.setValeur(WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_ListePaiementEnAttente));
							mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect_Annul).get("ATT_Montant").setValeur(parcours.getVariableParcours().get("sMontant"));
							mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect_Annul).get("ATT_Prestataire").setValeur(parcours.getVariableParcours().get("sPrestataire"));
							mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect_Annul).get("ATT_Prestation").setValeur(parcours.getVariableParcours().get("sPrestations"));
							mWD_ZR_ListePaiementEnAttente.get(WD_nPosLigneSelect_Annul).get("ATT_Reference").setValeur(parcours.getVariableParcours().get("sReference"));
							
						}
					}
					finally 
					{
						if (parcours!=null)
							parcours.finParcours();
					}
					// The title is reapplied after refilling, as in the refresh handler.
					GWDPTRESOR_MONEY.getInstance().mWD_FEN_Liste_des_retraits_en_attentes.setProp(EWDPropriete.PROP_TITRE,"VALIDATION DE PAIEMENT");
				}
				else {
					
						// With no remaining entries the user is told there is no pending payment
						// and the current window is closed.
						WDAPIDialogue.info("Vous n'avez aucun paiement en attente");
						WDAPIFenetre.ferme();
					}
				
			}
			
			public void activerEcoute()
			{
				// Enables click handling, so clicks reach clicSurBoutonGauche.
				super.activerEcouteurClic();
			}
			
		}
		
		/**
		 * Confirms the payment of its row by opening FEN_InfoComptes, exactly as a row selection
		 * does.
		 */
		class GWDBTN_Valider extends WDBouton
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2386560859443488846L);
				super.setChecksum("655995875");
				super.setNom("BTN_Valider");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Valider");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(185,158);
				super.setTailleInitiale(127,30);
				super.setPlan(2);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(5);
				super.setAncrageInitial(4, 1000, 1000, 1000, 1000,0);
				super.setNumTab(2);
				super.setLettreAppel(65535);
				super.setTypeBouton(1);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Save_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,39167,6271,39167,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,39167,6271,15255216,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,39167,6271,14869218,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1},10,10,10,10);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Menu3@dpi1x.png?E5_3NP_10_10_10_10",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				
				// The reference is copied into the project global first, since FEN_InfoComptes is
				// opened with only the value 8.
				GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.setValeur(mWD_ATT_Reference);
				// An empty reference stops here with a toast and opens nothing.
				if (GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.opDiff(""))
				{
					
					WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes,new WDObjet[]{new WDEntier4(8)});
					
				}
				else{
					
					
					WDAPIToast.toastAffiche(new WDChaineU("Aucune référence trouvé"));
					}
				
			}
			
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Withdrawal repeat zone of plan 1. Its rows are filled by position from tabListeretrait, and
	 * its attributes have no variable binding.
	 */
	class GWDZR_retraitAttentes extends WDZoneRepetee
	{
		public GWDATT_montant mWD_ATT_montant = new GWDATT_montant();
		public GWDATT_date mWD_ATT_date = new GWDATT_date();
		public GWDATT_Identifiant mWD_ATT_Identifiant = new GWDATT_Identifiant();
		public GWDLIB_Montant mWD_LIB_Montant = new GWDLIB_Montant();
		public GWDLIB_Date_du_retrait mWD_LIB_Date_du_retrait = new GWDLIB_Date_du_retrait();
		public GWDBTN_Valider mWD_BTN_Valider = new GWDBTN_Valider();
		public GWDBTN_Annuler mWD_BTN_Annuler = new GWDBTN_Annuler();
		
		
		
		
		
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// The registration order montant, date, identifiant fixes the order expected by
			// zoneRepeteeAjouteLigne calls that pass a value array.
			mWD_ATT_montant.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_montant );
			mWD_ATT_date.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_date );
			mWD_ATT_Identifiant.initialiserObjet();
			super.ajouterAttributZR( mWD_ATT_Identifiant );
			mWD_LIB_Montant.initialiserObjet();
			super.ajouterChamp("LIB_Montant",mWD_LIB_Montant );
			mWD_LIB_Date_du_retrait.initialiserObjet();
			super.ajouterChamp("LIB_Date_du_retrait",mWD_LIB_Date_du_retrait );
			mWD_BTN_Valider.initialiserObjet();
			super.ajouterChamp("BTN_Valider",mWD_BTN_Valider );
			mWD_BTN_Annuler.initialiserObjet();
			super.ajouterChamp("BTN_Annuler",mWD_BTN_Annuler );
			creerAttributAuto();
			
		}
		
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			// One row is 316 by 147: the labels end at 45 (19 + 26) and 104 (47 + 57), and the
			// buttons at y 112 are 30 high, ending at 142.
			super.setRectCompPrincipal(0,0,316,147);
			super.setQuid(2315645443364576419L);
			super.setChecksum("765617494");
			super.setNom("ZR_retraitAttentes");
			super.setType(30);
			super.setBulle("");
			super.setLibelle("Zone répétée");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(2,20);
			super.setTailleInitiale(316,577);
			super.setValeurInitiale("");
			// Plan 1, the plane init activates for mode 1.
			super.setPlan(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 500, 500,0);
			super.setNumTab(1);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0, 0,1,316,147);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false,null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false,false);
			super.setRecyclageChamp(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2171169,creerPolice_GEN("Roboto",-8.0,0),-1,0,8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,1,1),0,0,0,0);
			super.setStyleSeparateurVerticaux(false,-1);
			super.setStyleSeparateurHorizontaux(0,-1);
			super.setDessinerLigneVide(false);
			super.setPullToRefresh("",-1);
			super.setCouleurCellule(16316665,-1,2171169,8441087,16777215);
			super.setImagePlusMoins("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Break_Pict@dpi1x.png?E2_4O");
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		
		/**
		 * Turns on selection events, so selectionLigne runs.
		 */
		public void activerEcoute()
		{
			super.activerEcouteurSelection();
		}
		
		/**
		 * Stores the row's identifier in gnMontant and its date in gsChaineTransition2, then opens
		 * FEN_InfoComptes with the value 7. Unlike BTN_Valider, nothing checks for an empty
		 * identifier first.
		 */
		public void selectionLigne()
		{
			super.selectionLigne();
			
			GWDPTRESOR_MONEY.getInstance().vWD_gnMontant.setValeur(mWD_ATT_Identifiant);
			GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition2.setValeur(mWD_ATT_date);
			WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes,new WDObjet[]{new WDEntier4(7)});
			
		}
		
		/**
		 * Refresh handler for withdrawals. It restores the plan 1 visibility, then runs the same
		 * connection test, web call and code branches as mode 1 of init, except that code 1333 is
		 * handled in place instead of opening the restart window.
		 */
		public WDObjet raffraichissementPTR()
		{
			super.raffraichissementPTR();
			
			// Visibility is reset first, because a 201 reply from an earlier call hides the zone
			// and shows the label.
			mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,false);
			setProp(EWDPropriete.PROP_VISIBLE, true);
			if (GWDCPCOL_configuration.fWD_testConnexion().opEgal (false ,0))
			{
				WDAPIToast.toastAffiche("Vous n'avez pas d’accès internet",1);
				
				// With no connection it returns before clearing, so the existing rows stay
				// visible.
				return new WDVoid( "raffraichissementPTR" );
				
			}
			else{
				// Cleared before the call, so any reply other than 200 leaves the zone empty.
				WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this);
				IWDParcours parcours=null;
				
				WDObjet listeRetraitAttente = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STResultRechRetrait"));
				
				WDObjet cle = new WDChaineU();
				// Same literals and vWD_Kt as the key built in init, so both calls send the same
				// key.
				cle.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("fdsbfdbgffnbgfngfn").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("fdsbfdbgffnbgfngfn")));
				
				listeRetraitAttente.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ListeRetraitAConfirmer", cle));
				
				if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(200,0))
				{
					
					try 
					{	
						WDObjet WD_i=WDParcoursFactory.creerVariableParcours(listeRetraitAttente.get("tabListeretrait"));
						parcours =WDParcoursFactory.pourTout(listeRetraitAttente.get("tabListeretrait"),WD_i,null,null,null,0,2);
						while (parcours.testParcours())
						{
							// `this` is the zone itself; the value order matches the attribute
							// registration order.
							WDAPIZoneRepetee.zoneRepeteeAjouteLigne( this , new WDObjet[]{parcours.getVariableParcours().get("sMontant"),parcours.getVariableParcours().get("sDateDuRetrait"),parcours.getVariableParcours().get("nIdentifiant")});
						}
					}
					finally 
					{
						if (parcours!=null)
							parcours.finParcours();
					}
				}
				else {
					if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(201,0))
					{
						mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,true);
						// The zone hides itself and the label shows the server message, the same
						// result as the 201 branch of init.
						setProp(EWDPropriete.PROP_VISIBLE, false);
						mWD_LIB_message.setValeur(listeRetraitAttente.get("stResultat").get("sMessage"));
					}
					else {
						if( listeRetraitAttente.get("stResultat").get("nCode").opEgal(1333,0))
						{
							// Code 1333 shows a fixed expiry text as a toast and in LIB_message;
							// FEN_Redemarrer is not opened on this path.
							WDObjet WD_messageToast=new WDChaineU();
							WD_messageToast.setValeur("Votre session de l'application a expiré car elle est restée inactive pendant les 10 dernières minutes.\r\n\r\nVous devez vous reconnecter à l'application pour continuer ");
							WDAPIToast.toastAffiche(WD_messageToast.getString(),1);
							
							mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,true);
							mWD_LIB_message.setValeur(WD_messageToast);
							
						}
						else  {
							// Any other code writes the server message and then makes the label
							// visible.
							mWD_LIB_message.setValeur(listeRetraitAttente.get("stResultat").get("sMessage"));
							mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,true);
						}
					}
				}
				
			}
			
			return new WDVoid( "raffraichissementPTR" ); 
		}
		
		/**
		 * Holds the withdrawal identifier. It has no associated control and no binding, so it is
		 * only read by the handlers, never displayed.
		 */
		class GWDATT_Identifiant extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_Identifiant");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_retraitAttentes.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Attribute for the withdrawal date, displayed through LIB_Date_du_retrait.
		 */
		class GWDATT_date extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_date");
				super.setChampAssocie(mWD_LIB_Date_du_retrait);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_retraitAttentes.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Attribute for the amount, displayed through this zone's LIB_Montant, a class distinct
		 * from the payment zone's LIB_Montant.
		 */
		class GWDATT_montant extends WDAttributZR
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setNom("ATT_montant");
				super.setChampAssocie(mWD_LIB_Montant);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_retraitAttentes.this.activerEcoute();
				super.terminerInitialisation();
			}
			
		}
		
		/**
		 * Amount label of a withdrawal row; the caption "montant" is replaced on each row by
		 * ATT_montant's value.
		 */
		class GWDLIB_Montant extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2315645443364904099L);
				super.setChecksum("765932862");
				super.setNom("LIB_Montant");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("montant");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(0,19);
				super.setTailleInitiale(316,26);
				super.setPlan(1);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(4, 1000, 1000, 500, 500,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(34,30,0);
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
		 * Date label of a withdrawal row, placed at y 47 just below the amount label (19 + 26 =
		 * 45).
		 */
		class GWDLIB_Date_du_retrait extends WDLibelle
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2315645443364969635L);
				super.setChecksum("765998398");
				super.setNom("LIB_Date_du_retrait");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("date du retrait");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(0,47);
				super.setTailleInitiale(316,57);
				super.setPlan(1);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(4, 1000, 1000, 500, 500,0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				super.setParamAnimationChamp(34,30,0);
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
		 * Confirms the withdrawal of its row by opening FEN_InfoComptes with the value 7, after
		 * the same global copies that selectionLigne performs.
		 */
		class GWDBTN_Valider extends WDBouton
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2386565854499939510L);
				super.setChecksum("665482454");
				super.setNom("BTN_Valider");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Valider");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(183,112);
				super.setTailleInitiale(127,30);
				super.setPlan(1);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(4, 1000, 1000, 1000, 1000,0);
				super.setNumTab(2);
				super.setLettreAppel(65535);
				super.setTypeBouton(1);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Save_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,39167,6271,39167,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,39167,6271,15255216,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,39167,6271,14869218,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1},10,10,10,10);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Menu3@dpi1x.png?E5_3NP_10_10_10_10",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				
				// Both globals are written before the empty check, so they are overwritten even
				// when the toast branch runs.
				GWDPTRESOR_MONEY.getInstance().vWD_gnMontant.setValeur(mWD_ATT_Identifiant);
				GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition2.setValeur(mWD_ATT_date);
				// Tests the attribute itself, not the global just copied from it.
				if (mWD_ATT_Identifiant.opDiff(""))
				{
					
					WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes,new WDObjet[]{new WDEntier4(7)});
					
				}
				else{
					
					
					WDAPIToast.toastAffiche(new WDChaineU("Aucune référence trouvé"));
					}
				
			}
			
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
			
		}
		
		/**
		 * Cancels the withdrawal of its row with RetireRetAttente and refills the zone from the
		 * list that comes back.
		 */
		class GWDBTN_Annuler extends WDBouton
		{
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
				super.setQuid(2386565854500070597L);
				super.setChecksum("665613541");
				super.setNom("BTN_Annuler");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("Annuler");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(6,112);
				super.setTailleInitiale(127,30);
				super.setPlan(1);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(4);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(3);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Cancel_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,39167,6271,39167,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,39167,6271,15255216,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,39167,6271,14869218,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1},8,8,8,8);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Cancel@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			
			/**
			 * Stores the row identifier in two globals, builds a motif from vWD_Kt and that
			 * identifier, and calls RetireRetAttente. The reply has the same STResultRechRetrait
			 * shape and is handled with the same result codes as init in mode 1.
			 */
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				
				WDObjet motif=new WDChaineU();
				// Declared before the try so the finally block can test whether the traversal was
				// created.
				IWDParcours parcours=null;
				
				// A typed instance, so the reply's stResultat and tabListeretrait members can be
				// read by name.
				WDObjet listeRetraitAttente_annul = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STResultRechRetrait"));
				
				GWDPTRESOR_MONEY.getInstance().vWD_gnMontant.setValeur(mWD_ATT_Identifiant);
				WDAPIFenetre.titreSuivant("Veuillez patienter");
				WDAPIDivers.sablier();
				// The same identifier goes into gsChaineTransition1 and becomes the call's first
				// argument.
				GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1.setValeur(mWD_ATT_Identifiant);
				// The identifier taken from gnMontant is placed between fixed literals and vWD_Kt,
				// so the motif changes with each row.
				motif.setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("vcfdvsfdbbgfd").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("kjhgfd").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnMontant).opPlus(",nbgvfcd")));
				listeRetraitAttente_annul.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RetireRetAttente", new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_gsChaineTransition1, motif}));
				// The zone is emptied before the result code is checked; a non-200 reply therefore
				// leaves no rows.
				WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_retraitAttentes);
				// On 200 the rows come from the reply's tabListeretrait, so the cancelled
				// withdrawal is gone only if the server omits it.
				if( listeRetraitAttente_annul.get("stResultat").get("nCode").opEgal(200,0))
				{
					
					try 
					{	
						WDObjet WD_i=WDParcoursFactory.creerVariableParcours(listeRetraitAttente_annul.get("tabListeretrait"));
						parcours =WDParcoursFactory.pourTout(listeRetraitAttente_annul.get("tabListeretrait"),WD_i,null,null,null,0,2);
						while (parcours.testParcours())
						{
							WDAPIZoneRepetee.zoneRepeteeAjouteLigne( mWD_ZR_retraitAttentes , new WDObjet[]{parcours.getVariableParcours().get("sMontant"),parcours.getVariableParcours().get("sDateDuRetrait"),parcours.getVariableParcours().get("nIdentifiant")});
						}
					}
					finally 
					{
						if (parcours!=null)
							parcours.finParcours();
					}
				}
				else {
					if( listeRetraitAttente_annul.get("stResultat").get("nCode").opEgal(201,0))
					{
						mWD_LIB_message.setProp(EWDPropriete.PROP_VISIBLE,true);
						// This branch hides the zone; the 200 branch never makes it visible again,
						// which only init in mode 1 and raffraichissementPTR do.
						mWD_ZR_retraitAttentes.setProp(EWDPropriete.PROP_VISIBLE,false);
						mWD_LIB_message.setValeur(listeRetraitAttente_annul.get("stResultat").get("sMessage"));
					}
					else {
						if( listeRetraitAttente_annul.get("stResultat").get("nCode").opEgal(1333,0))
						{
							WDObjet WD_messageInDemar=new WDChaineU();
							// As in init, the restart window receives the message from
							// gClientConnecte, not from this reply.
							WD_messageInDemar.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
							
							WDAPIFenetre.ouvreFille( GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer,new WDObjet[]{WD_messageInDemar});
							
						}
						else  {
							// Any other code sets only the text, without changing the label's
							// visibility.
							mWD_LIB_message.setValeur(listeRetraitAttente_annul.get("stResultat").get("sMessage"));
						}
					}
				}
				
			}
			
			/**
			 * Enables click handling for clicSurBoutonGauche.
			 */
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Hint label reading "pull down to refresh the page". It spans y -1 to 19, just above the
	 * zones, which start at y 20.
	 */
	class GWDLIB_Tirez_vers_le_bas extends WDLibelle
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			super.setQuid(2331456570826437097L);
			super.setChecksum("699872935");
			super.setNom("LIB_Tirez_vers_le_bas");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Tirez vers le bas pour actualiser la page");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,-1);
			super.setTailleInitiale(320,20);
			// Plan 0, unlike the other controls, which are in plan 1 or 2.
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(4);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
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
	 * Status label of plan 2, placed at y 191, right under the payment zone's first row (192 high,
	 * starting at y 20).
	 */
	class GWDLIB_message1 extends WDLibelle
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			super.setQuid(2331473064764951673L);
			super.setChecksum("1963974711");
			super.setNom("LIB_message1");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle(" ");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			// The pending-payment code hides this label before filling and shows it again for
			// error text.
			super.setPositionInitiale(8,191);
			super.setTailleInitiale(302,203);
			super.setPlan(2);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(5);
			super.setAncrageInitial(5, 1000, 1000, 500, 500,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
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
	 * Status label of plan 1; its caption "Libellé" is always replaced before the label is shown.
	 */
	class GWDLIB_message extends WDLibelle
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			super.setQuid(2315645443365166274L);
			super.setChecksum("766195037");
			super.setNom("LIB_message");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Libellé");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(8,132);
			super.setTailleInitiale(302,203);
			// Plan 1 only, so the payment view never shows it.
			super.setPlan(1);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(5, 1000, 1000, 500, 500,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(2236962,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,2236962,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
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
	 * Action bar of the window: the left button is enabled and the right button is disabled; its
	 * background and navigation bar colours are set here.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Liste_des_retraits_en_attentes.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("","");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215,39167,true);
			super.setImageFond("");
			super.setStyleBarreNavigation(-16777215,8421504);
			super.terminerInitialisation();
		}
	}
	
}
