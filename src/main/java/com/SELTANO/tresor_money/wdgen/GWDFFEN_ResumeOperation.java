/*
 * Shows a pending operation's title and detail, lets the user confirm it, sends the matching
 * web-service request and then shows the outcome in the same window. The caller passes an origin
 * number, a title and a detail; declarerGlobale stores them and init copies the text into the two
 * result labels while showing the confirm cell and hiding the quit cell. BTN_CONFIRMER branches on
 * the origin, builds a request from project-wide globals plus a check string, calls one
 * web-service method and writes the reply into the labels, often swapping the confirm button for
 * the quit button. The back and quit buttons move the window tied to the origin, and then this
 * window, to state 8, and gnActualise records a number after several successful outcomes.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ws.WDWSClientJNI;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

public class GWDFFEN_ResumeOperation extends WDFenetre
{
	/**
	 * Activity wrapper whose getFenetre hands the framework the FEN_ResumeOperation instance held
	 * by the project singleton, so the activity and the project work on one window object.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation;
		}
	}

	/**
	 * Top-level fields, constructed in creerChamps and then initialised and registered under their
	 * designer names in initialiserObjet; the layout field owns both result labels and both action
	 * buttons.
	 */
	public GWDLIB_Titre_de_fenetre1 mWD_LIB_Titre_de_fenetre1;
	public GWDBTN_SansNom1 mWD_BTN_SansNom1;
	public GWDDISP_SansNom1 mWD_DISP_SansNom1;

	/**
	 * Heading label with no listeners; its text and style are fixed at initialisation and no
	 * handler changes them.
	 */
	class GWDLIB_Titre_de_fenetre1 extends WDLibelle
	{
		@Override
		public void activerEcoute()
		{
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the label to the enclosing window instance before the remaining setters run,
			// as every field in this window does.
			super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
			super.setQuid(3334167443945032043L);
			super.setChecksum("877225571");
			super.setNom("LIB_Titre_de_fenêtre1");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("CONFIRMATION DE L'OPERATION");
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(-2, -2);
			super.setTailleInitiale(320, 50);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(16777215, 33023, creerPolice_GEN("Roboto", -8.0, 1), 3, 0, 16777215, 0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, -1, -1, 33023, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setParamAnimationChamp(42, 1, 200);
			super.setMiseABlancSiZero(true);
			activerEcoute();
			super.terminerInitialisation();
		}
	}

	/**
	 * Image-only button placed at position 3,3 above the layout; its click handler is the only
	 * behaviour it adds to the framework button.
	 */
	class GWDBTN_SansNom1 extends WDBouton
	{
		@Override
		public void activerEcoute()
		{
			super.activerEcouteurClic();
		}

		/**
		 * Moves the window tied to the origin to state 8 when it is not already there, then does
		 * the same for this window. Only origins 1, 2 and 6 map to another window here; 3, 4, 5
		 * and every other value, including 8 and 9 which BTN_OK does handle, touch only this
		 * window.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			if (vWD_gnOrigine.opEgal(1, 0))
			{
				// The state is read first so fenEtat is called to change it only when it differs
				// from 8; a window already in state 8 is left untouched.
				if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement).opDiff(8))
				{
					WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement, new WDEntier4(8));
				}
			}
			else
			{
				if (vWD_gnOrigine.opEgal(2, 0))
				{
					if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent).opDiff(8))
					{
						WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent, new WDEntier4(8));
					}
				}
				else
				{
					if (vWD_gnOrigine.opEgal(3, 0) || vWD_gnOrigine.opEgal(4, 0) || vWD_gnOrigine.opEgal(5, 0))
					{
						// Rien à faire pour ces origines
					}
					else
					{
						if (vWD_gnOrigine.opEgal(6, 0))
						{
							if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille).opDiff(8))
							{
								WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille, new WDEntier4(8));
							}
						}
					}
				}
			}
			// Reached for every origin, after the origin-specific step, so this window is moved to
			// state 8 whatever gnOrigine holds.
			if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation).opDiff(8))
			{
				WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDEntier4(8));
			}
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
			super.setQuid(3334167443945163115L);
			super.setChecksum("877357099");
			super.setNom("BTN_SansNom1");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(3, 3);
			super.setTailleInitiale(36, 40);
			super.setPlan(0);
			super.setImageEtat(5);
			super.setImageFondEtat(5);
			super.setTailleMin(0, 0);
			super.setTailleMax(2147483647, 2147483647);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setTypeBouton(0);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(true);
			super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\retour.png?E5", 0, 2, 5, null, null, null);
			super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
			super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
			super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, -1, -1, -1, 2.0, 2.0, 1, 1));
			super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10);
			super.setImageFond("", 1, 0, 1, 1);
			super.setParamAnimationChamp(42, 1, 200);
			activerEcoute();
			super.terminerInitialisation();
		}
	}

	/**
	 * Layout of four cells, each wrapping one field: cell 1 the title label, cell 2 the detail
	 * label, cell 3 BTN_CONFIRMER and cell 4 BTN_OK. The code only ever sets cells 3 and 4 to
	 * opposite visibilities, so the two action buttons are never shown together.
	 */
	class GWDDISP_SansNom1 extends WDChampDisposition
	{
		class GWDDISP_SansNom1_Cell1 extends WDCellule
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(310, 157);
				super.setVisibleInitial(true);
				super.setTailleMax(2147483647, 2147483647);
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			/**
			 * Initialises the label owned by the enclosing layout and adds it to this cell; that
			 * label already exists because the layout's field initialisers run when the layout is
			 * constructed, before any cell is initialised.
			 */
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_LIB_NatureEtMontant.initialiserObjet();
				super.ajouterChamp(mWD_LIB_NatureEtMontant);
			}
		}

		class GWDDISP_SansNom1_Cell2 extends WDCellule
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(310, 223);
				super.setVisibleInitial(true);
				super.setTailleMax(2147483647, 2147483647);
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_LIB_ResumeOp.initialiserObjet();
				super.ajouterChamp(mWD_LIB_ResumeOp);
			}
		}

		class GWDDISP_SansNom1_Cell3 extends WDCellule
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(310, 55);
				super.setVisibleInitial(true);
				super.setTailleMax(2147483647, 2147483647);
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_BTN_CONFIRMER.initialiserObjet();
				super.ajouterChamp(mWD_BTN_CONFIRMER);
			}
		}

		/**
		 * Same as the other cells except it starts invisible, so BTN_OK stays hidden until a
		 * confirmation handler makes cell 4 visible.
		 */
		class GWDDISP_SansNom1_Cell4 extends WDCellule
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(310, 55);
				super.setVisibleInitial(false);
				super.setTailleMax(2147483647, 2147483647);
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_BTN_OK.initialiserObjet();
				super.ajouterChamp(mWD_BTN_OK);
			}
		}

		/**
		 * Upper result label: starts empty, receives gsTitre in init and, after a confirmation,
		 * the returned title together with a colour change.
		 */
		class GWDLIB_NatureEtMontant extends WDLibelle
		{
			@Override
			public void activerEcoute()
			{
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
				super.setQuid(3220262420491855582L);
				super.setChecksum("1168480210");
				super.setNom("LIB_NatureEtMontant");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(3, 0);
				super.setTailleInitiale(305, 157);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(1);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -11.0, 1), 3, 0, 2236962, 0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				super.setParamAnimationChamp(34, 30, 0);
				super.setParamAnimationChamp(42, 1, 200);
				super.setMiseABlancSiZero(true);
				activerEcoute();
				super.terminerInitialisation();
			}
		}

		/**
		 * Lower result label; its placeholder text is replaced by gsDetail in init and by the
		 * returned detail, sometimes with message and code appended, after a confirmation.
		 */
		class GWDLIB_ResumeOp extends WDLibelle
		{
			@Override
			public void activerEcoute()
			{
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
				super.setQuid(3220262420491921118L);
				super.setChecksum("1168545746");
				super.setNom("LIB_ResumeOp");
				super.setType(3);
				super.setBulle("");
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("Libellé");
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setEtatInitial(0);
				super.setPositionInitiale(3, 2);
				super.setTailleInitiale(305, 221);
				super.setPlan(0);
				super.setCadrageHorizontal(1);
				super.setCadrageVertical(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Droid Serif", -8.0, 0), 3, 0, 2236962, 0);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0, 2.0, 0, 1), 0, 0, 0, 0);
				super.setParamAnimationChamp(34, 30, 0);
				super.setParamAnimationChamp(42, 1, 200);
				super.setMiseABlancSiZero(true);
				activerEcoute();
				super.terminerInitialisation();
			}
		}

		/**
		 * Confirm button in cell 3; the whole request-and-reply logic of the window lives in its
		 * click handler.
		 */
		class GWDBTN_CONFIRMER extends WDBouton
		{
			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			/**
			 * Branches on gnOrigine: 1 calls PaiementNatureRecette with every panier row, 2 a
			 * transfer method, 6 TransfertEntrePortefeuil, 7 ValidationPaiementCodeAchat, 8
			 * PaiementAvisdeRecette and 9 PaiementTaxeNetcollect; 4, 5 and unlisted values send
			 * nothing. Each request carries a check string returned by
			 * GWDCPCOL_configuration.fWD_calCDT over request values and vWD_Kt. Reply code 1333
			 * opens FEN_Redemarrer in every branch instead of updating the labels.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Sets the title of the next dialogue box and shows the hourglass before the
				// blocking call; both run even for origins that send nothing or that return early
				// on a failed connectivity test.
				WDAPIFenetre.titreSuivant("Veuillez patienter");
				WDAPIDivers.sablier();
				if (vWD_gnOrigine.opEgal(1, 0))
				{
					// Request object and a single line object, both typed from the web-service
					// schema; the line object is refilled on each row of the loop before being
					// appended to ListePaiement.
					WDObjet vWD_gstParametrePaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParametrePaiement"));
					WDObjet vWD_gstUnPaiementCat_uéNatRecette = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STUnPaiementNatRecette"));
					// Amount is held as an 8-byte integer and quantity as a 4-byte integer; their
					// product becomes the line's nMontant.
					WDObjet vWD_lnMontant = new WDEntier8();
					WDObjet vWD_lnQuantité = new WDEntier4();
					IWDParcours parcours = null;
					try
					{
						// Walks every record of the panier data file; the finally block ends the
						// traversal even when a field read or web-service type operation throws
						// inside the loop.
						parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("panier"), null, true);
						while (parcours.testParcours())
						{
							// Each row's nMontant is unit amount times quantity: a row with
							// montant 500 and quantite 3 gives nQuantite 3 and nMontant 1500.
							vWD_lnMontant.setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("montant"));
							vWD_lnQuantité.setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("quantite"));
							vWD_gstUnPaiementCat_uéNatRecette.get("nIdNatureRecette").setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("idnaturerecette"));
							vWD_gstUnPaiementCat_uéNatRecette.get("nQuantite").setValeur(vWD_lnQuantité);
							vWD_gstUnPaiementCat_uéNatRecette.get("nMontant").setValeur(vWD_lnMontant.opMult(vWD_lnQuantité));
							WDAPITableau.tableauAjoute(vWD_gstParametrePaiement.get("ListePaiement"), vWD_gstUnPaiementCat_uéNatRecette);
						}
					}
					finally
					{
						if (parcours != null)
						{
							parcours.finParcours();
						}
					}
					// NumeroTableau must be set before sCdt, because the check-string input reads
					// it back from the request rather than from the project global.
					vWD_gstParametrePaiement.get("NumeroTableau").setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise);
					// The check input uses only the first list entry: its nIdNatureRecette, its
					// nMontant, vWD_Kt and NumeroTableau, joined with no separator. With id 12,
					// amount 1500 and table 7 it is 12, 1500, vWD_Kt, 7 run together. The read
					// assumes the panier file produced at least one row.
					vWD_gstParametrePaiement.get("sCdt").setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(vWD_gstParametrePaiement.get("ListePaiement").get(1).get("nIdNatureRecette")).opPlus("").opPlus(vWD_gstParametrePaiement.get("ListePaiement").get(1).get("nMontant")).opPlus("").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(vWD_gstParametrePaiement.get("NumeroTableau"))));
					WDObjet vWD_gstResultatPaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
					// Synchronous call of PaiementNatureRecette with the whole request; the reply
					// is copied into an STResultatPaiement instance that every check below reads.
					vWD_gstResultatPaiement.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("PaiementNatureRecette", vWD_gstParametrePaiement));
					// Code 200 is the success case for this origin: colour 32768, returned title
					// and detail, confirm cell hidden, quit cell shown and gnActualise set to 5.
					if (vWD_gstResultatPaiement.get("resultat").get("nCode").opEgal(200, 0))
					{
						mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
						mWD_LIB_NatureEtMontant.setValeur(vWD_gstResultatPaiement.get("sTitre"));
						mWD_LIB_ResumeOp.setValeur(vWD_gstResultatPaiement.get("sDetail"));
						mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
						mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
						vWD_gnActualise.setValeur(5);
					}
					else
					{
						// Code 1333 leaves the labels as they are and opens FEN_Redemarrer as a
						// child window, passing the message held in the connected-client global
						// rather than one from this reply.
						if (vWD_gstResultatPaiement.get("resultat").get("nCode").opEgal(1333, 0))
						{
							WDObjet vWD_lsMessage = new WDChaineU();
							vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
							WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
						}
						else
						{
							// Any other code: colour 255, and the detail label shows reply detail,
							// message and code on three lines, e.g. detail D, message M and code
							// 500 become D, M and 500 each on its own line.
							mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 255);
							mWD_LIB_NatureEtMontant.setValeur(vWD_gstResultatPaiement.get("sTitre"));
							mWD_LIB_ResumeOp.setValeur(vWD_gstResultatPaiement.get("sDetail").opPlus("\r\n").opPlus(vWD_gstResultatPaiement.get("resultat").get("sMessage")).opPlus("\r\n").opPlus(vWD_gstResultatPaiement.get("resultat").get("nCode")));
							// The unqualified setProp targets this button, so BTN_CONFIRMER itself
							// is hidden while cell 3 stays visible and cell 4 stays hidden.
							setProp(EWDPropriete.PROP_VISIBLE, false);
						}
					}
				}
				else
				{
					if (vWD_gnOrigine.opEgal(2, 0))
					{
						// Random number and amount come from the project's current transfer
						// structure, cast with checkType to GWDCSTTransfertAgrent, and are copied
						// into local integers used both in the check input and the call.
						WDObjet vWD_lnNumAleatoire = new WDEntier8();
						vWD_lnNumAleatoire.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire);
						WDObjet vWD_lnMontantTransfert = new WDEntier4();
						vWD_lnMontantTransfert.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nMontanTransfert);
						WDObjet vWD_stResultatPaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
						WDWSClientJNI clientWS = null;
						// The flag on FEN_TransfertArgent picks the method: when true, the phone
						// from vWD_gstClientOperation is appended to the check input and sent
						// first; otherwise TransfertArgent is called without a phone.
						if (GWDPTRESOR_MONEY.getInstance().getFEN_TransfertArgent().vWD_gbTransfertNonAbbonee.opEgal(true, 0))
						{
							WDObjet vWD_lsTel = new WDChaineU();
							vWD_lsTel.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gstClientOperation.get("TelPrincipal"));
							WDObjet vWD_lsCDT = new WDChaineU();
							// Check input is number, amount, vWD_Kt, table number and phone with
							// no separators; number 4821, amount 10000 and table 7 give 4821,
							// 10000, vWD_Kt, 7 and the phone run together.
							vWD_lsCDT.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(vWD_lnNumAleatoire).opPlus(vWD_lnMontantTransfert).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise).opPlus(vWD_lsTel)));
							clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
							// Argument order is phone, amount, number, table number, check string;
							// the other branch sends number, table number, amount, check string.
							vWD_stResultatPaiement.setValeur(clientWS.invoquerMethode("TransfertArgentComptePasTremo", new WDObjet[]{vWD_lsTel, vWD_lnMontantTransfert, vWD_lnNumAleatoire, GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise, vWD_lsCDT}));
						}
						else
						{
							WDObjet vWD_lsCDT = new WDChaineU();
							vWD_lsCDT.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(vWD_lnNumAleatoire).opPlus(vWD_lnMontantTransfert).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise)));
							clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
							vWD_stResultatPaiement.setValeur(clientWS.invoquerMethode("TransfertArgent", new WDObjet[]{vWD_lnNumAleatoire, GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise, vWD_lnMontantTransfert, vWD_lsCDT}));
						}
						// Codes differ from origin 1 here: code 1 uses colour 255 and puts the
						// reply message after the title, code 2 uses colour 32768 and sets
						// gnActualise to 6; both swap the action cells.
						if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(1, 0))
						{
							mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 255);
							mWD_LIB_NatureEtMontant.setValeur(vWD_stResultatPaiement.get("sTitre").opPlus(vWD_stResultatPaiement.get("resultat").get("sMessage")));
							mWD_LIB_ResumeOp.setValeur(vWD_stResultatPaiement.get("sDetail"));
							mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
							mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
						}
						else
						{
							if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(2, 0))
							{
								mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
								mWD_LIB_NatureEtMontant.setValeur(vWD_stResultatPaiement.get("sTitre"));
								mWD_LIB_ResumeOp.setValeur(vWD_stResultatPaiement.get("sDetail"));
								mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
								mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
								vWD_gnActualise.setValeur(6);
							}
							else
							{
								if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(1333, 0))
								{
									WDObjet vWD_lsMessage = new WDChaineU();
									vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
									WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
								}
								else
								{
									// Other codes show title, detail, message and code in an info
									// dialogue, leaving the labels and the confirm button as they
									// were.
									WDAPIDialogue.info(vWD_stResultatPaiement.get("sTitre").opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("sDetail")).opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("resultat").get("sMessage")).opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("resultat").get("nCode")).getString());
								}
							}
						}
						// Both transfer globals are reset after every reply of this branch,
						// whatever the code, including 1333 and the dialogue case.
						WDAPIVM.variableRAZ(GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert);
						WDAPIVM.variableRAZ(GWDPTRESOR_MONEY.getInstance().vWD_gstClientOperation);
					}
					else
					{
						// Origins 4 and 5 send nothing; origin 3 is not tested anywhere in this
						// chain and, like any unlisted value, falls through every branch without a
						// call.
						if (vWD_gnOrigine.opEgal(4, 0) || vWD_gnOrigine.opEgal(5, 0))
						{
							// Rien à faire pour ces origines
						}
						else
						{
							if (vWD_gnOrigine.opEgal(6, 0))
							{
								WDObjet vWD_lsCDT = new WDChaineU();
								// Check input is the transfer's random number, vWD_Kt and then a
								// fixed literal; only the random number and the check string are
								// sent.
								vWD_lsCDT.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus("SALT_PLACEHOLDER_1")));
								WDObjet vWD_stResultatPaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
								WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
								vWD_stResultatPaiement.setValeur(clientWS.invoquerMethode("TransfertEntrePortefeuil", new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire, vWD_lsCDT}));
								// Same code handling as the money transfer: 1 and 2 swap the cells
								// with colours 255 and 32768, only 2 sets gnActualise to 6, 1333
								// opens FEN_Redemarrer and other codes use a dialogue.
								if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(1, 0))
								{
									mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 255);
									mWD_LIB_NatureEtMontant.setValeur(vWD_stResultatPaiement.get("sTitre").opPlus(vWD_stResultatPaiement.get("resultat").get("sMessage")));
									mWD_LIB_ResumeOp.setValeur(vWD_stResultatPaiement.get("sDetail"));
									mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
									mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
								}
								else
								{
									if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(2, 0))
									{
										mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
										mWD_LIB_NatureEtMontant.setValeur(vWD_stResultatPaiement.get("sTitre"));
										mWD_LIB_ResumeOp.setValeur(vWD_stResultatPaiement.get("sDetail"));
										mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
										mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
										vWD_gnActualise.setValeur(6);
									}
									else
									{
										if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(1333, 0))
										{
											WDObjet vWD_lsMessage = new WDChaineU();
											vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
											WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
										}
										else
										{
											WDAPIDialogue.info(vWD_stResultatPaiement.get("sTitre").opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("sDetail")).opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("resultat").get("sMessage")).opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("resultat").get("nCode")).getString());
										}
									}
								}
								// As in origin 2, the transfer and client-operation globals are
								// reset after any reply.
								WDAPIVM.variableRAZ(GWDPTRESOR_MONEY.getInstance().vWD_gstNouveauTransfert);
								WDAPIVM.variableRAZ(GWDPTRESOR_MONEY.getInstance().vWD_gstClientOperation);
							}
							else
							{
								if (vWD_gnOrigine.opEgal(7, 0))
								{
									WDObjet vWD_lsCDT = new WDChaineU();
									// Check input is purchase code, quantity, a fixed literal,
									// vWD_Kt and table number in that order; the call sends code,
									// table number, quantity and check string, a different order
									// from the check input.
									vWD_lsCDT.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gsCodeAchat).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnSQuantiteCodeAchat).opPlus("SALT_PLACEHOLDER_2").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise)));
									WDObjet vWD_stRetourCommission = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STRetourCommissionCodeAchat"));
									WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
									vWD_stRetourCommission.setValeur(clientWS.invoquerMethode("ValidationPaiementCodeAchat", new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_gsCodeAchat, GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise, GWDPTRESOR_MONEY.getInstance().vWD_gnSQuantiteCodeAchat, vWD_lsCDT}));
									// This reply type nests its code under stResulta and uses
									// sTitle and sMessage; code 200 swaps the cells with colour
									// 32768 and sets gnActualise to 6. No connectivity test
									// precedes this call.
									if (vWD_stRetourCommission.get("stResulta").get("nCode").opEgal(200, 0))
									{
										mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
										mWD_LIB_NatureEtMontant.setValeur(vWD_stRetourCommission.get("sTitle"));
										mWD_LIB_ResumeOp.setValeur(vWD_stRetourCommission.get("sMessage"));
										mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
										mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
										vWD_gnActualise.setValeur(6);
									}
									else
									{
										if (vWD_stRetourCommission.get("stResulta").get("nCode").opEgal(1333, 0))
										{
											WDObjet vWD_lsMessage = new WDChaineU();
											vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
											WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
										}
										else
										{
											// Failure still swaps the cells, unlike the transfer
											// branches: the title label starts with the code and a
											// line break, and the detail label adds the nested
											// message after the reply message.
											mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 255);
											mWD_LIB_NatureEtMontant.setValeur(vWD_stRetourCommission.get("stResulta").get("nCode").opPlus("\r\n").opPlus(vWD_stRetourCommission.get("sTitle")));
											mWD_LIB_ResumeOp.setValeur(vWD_stRetourCommission.get("sMessage").opPlus("\r\n").opPlus(vWD_stRetourCommission.get("stResulta").get("sMessage")));
											mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
											mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
										}
									}
								}
								else
								{
									if (vWD_gnOrigine.opEgal(8, 0))
									{
										WDObjet vWD_lsCDT = new WDChaineU();
										// The check string is computed before the connectivity
										// test, so it is built even when the test fails and
										// nothing is sent.
										vWD_lsCDT.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("")).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gsReferenceAvisRecette).opPlus("SALT_PLACEHOLDER_2").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise)));
										// Without a connection a toast is shown and the handler
										// returns, leaving labels, cells and gnActualise
										// untouched.
										if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
										{
											WDAPIToast.toastAffiche("Vous n'avez pas d'accès internet", 1);
											return;
										}
										WDObjet vWD_stRetourCommission = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STRetourCommissionCodeAchat"));
										WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
										// The fixed integer 2 is sent first, followed by check
										// string, reference, the project amount vWD_gnMontant and
										// table number.
										vWD_stRetourCommission.setValeur(clientWS.invoquerMethode("PaiementAvisdeRecette", new WDObjet[]{new WDEntier4(2), vWD_lsCDT, GWDPTRESOR_MONEY.getInstance().vWD_gsReferenceAvisRecette, GWDPTRESOR_MONEY.getInstance().vWD_gnMontant, GWDPTRESOR_MONEY.getInstance().vWD_gnNumTableauCompteUtilise}));
										if (vWD_stRetourCommission.get("stResulta").get("nCode").opEgal(200, 0))
										{
											mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
											mWD_LIB_NatureEtMontant.setValeur(vWD_stRetourCommission.get("sTitle"));
											mWD_LIB_ResumeOp.setValeur(vWD_stRetourCommission.get("sMessage"));
											mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
											mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
											vWD_gnActualise.setValeur(6);
										}
										else
										{
											if (vWD_stRetourCommission.get("stResulta").get("nCode").opEgal(1333, 0))
											{
												WDObjet vWD_lsMessage = new WDChaineU();
												vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
												WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
											}
											else
											{
												mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 255);
												// Failure text in the title label: code, line break,
												// then title and nested message joined without a
												// separator; the cells are swapped as on success.
												mWD_LIB_NatureEtMontant.setValeur(vWD_stRetourCommission.get("stResulta").get("nCode").opPlus("\r\n").opPlus(vWD_stRetourCommission.get("sTitle")).opPlus(vWD_stRetourCommission.get("stResulta").get("sMessage")));
												mWD_LIB_ResumeOp.setValeur(vWD_stRetourCommission.get("sMessage"));
												mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
												mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
											}
										}
									}
									else
									{
										if (vWD_gnOrigine.opEgal(9, 0))
										{
											// Same connectivity guard as origin 8 but reported
											// through an info dialogue instead of a toast.
											if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
											{
												WDAPIDialogue.info("Vous n'avez pas accès a internet");
												return;
											}
											WDObjet vWD_stResultatPaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
											// The request is the project-wide vWD_gstTaxeAPayer
											// itself: nNiveau and sCdt are written into it before
											// it is sent, so the global keeps both values after
											// the call.
											GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer.get("nNiveau").setValeur(2);
											// Check input in order: literal, nIdLiaisonTaxe,
											// literal, nMontanttaxe, vWD_Kt, NumTableau, literal;
											// here the table number comes from the tax structure,
											// not from vWD_gnNumTableauCompteUtilise.
											GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer.get("sCdt").setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) new WDChaineU("SALT_PLACEHOLDER_3")).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer.get("nIdLiaisonTaxe")).opPlus("SALT_PLACEHOLDER_4").opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer.get("nMontanttaxe")).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer.get("NumTableau")).opPlus("SALT_PLACEHOLDER_5")));
											WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
											vWD_stResultatPaiement.setValeur(clientWS.invoquerMethode("PaiementTaxeNetcollect", new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_gstTaxeAPayer}));
											// Success sets gnActualise to 9; the failure dialogue
											// lists title, detail and message but, unlike the
											// transfer branches, not the code.
											if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(200, 0))
											{
												mWD_LIB_NatureEtMontant.setProp(EWDPropriete.PROP_COULEUR, 32768);
												mWD_LIB_NatureEtMontant.setValeur(vWD_stResultatPaiement.get("sTitre"));
												mWD_LIB_ResumeOp.setValeur(vWD_stResultatPaiement.get("sDetail"));
												mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, false);
												mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, true);
												vWD_gnActualise.setValeur(9);
											}
											else
											{
												if (vWD_stResultatPaiement.get("resultat").get("nCode").opEgal(1333, 0))
												{
													WDObjet vWD_lsMessage = new WDChaineU();
													vWD_lsMessage.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
													WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[]{vWD_lsMessage});
												}
												else
												{
													WDAPIDialogue.info(vWD_stResultatPaiement.get("sTitre").opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("sDetail")).opPlus("\r\n").opPlus(vWD_stResultatPaiement.get("resultat").get("sMessage")).getString());
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
				super.setQuid(3220262420491986654L);
				super.setChecksum("1168611738");
				super.setNom("BTN_CONFIRMER");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("CONFIRMER");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(10, 8);
				super.setTailleInitiale(288, 47);
				super.setPlan(0);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(2147483647, 2147483647);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(9, 1000, 1000, 1000, 1000, 0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(0);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Save_16_5@dpi1x.png", 0, 1, 1, null, null, null);
				super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 1), 0, 2236962);
				super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 1), 0, 2236962);
				super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 1), 0, 2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 5287756, 12032, 5287756, 2.0, 2.0, 1, 1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 5287756, 12032, 5287756, 2.0, 2.0, 1, 1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 5287756, 12032, 5287756, 2.0, 2.0, 1, 1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1, 0, 1, 1);
				super.setParamAnimationChamp(42, 1, 200);
				activerEcoute();
				super.terminerInitialisation();
			}
		}

		/**
		 * Quit button placed in cell 4, which starts hidden and is shown only by the confirmation
		 * branches that swap the cells.
		 */
		class GWDBTN_OK extends WDBouton
		{
			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			/**
			 * Same closing logic as the top-left button plus origins 8 and 9, which move
			 * FEN_Reference_avis_recette and FEN_Contribuable to state 8; origins 3, 4, 5, 7 and
			 * any other value only affect this window.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				if (vWD_gnOrigine.opEgal(1, 0))
				{
					if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement).opDiff(8))
					{
						WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Paiement, new WDEntier4(8));
					}
				}
				else
				{
					if (vWD_gnOrigine.opEgal(2, 0))
					{
						if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent).opDiff(8))
						{
							WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_TransfertArgent, new WDEntier4(8));
						}
					}
					else
					{
						if (vWD_gnOrigine.opEgal(3, 0) || vWD_gnOrigine.opEgal(4, 0) || vWD_gnOrigine.opEgal(5, 0))
						{
							// Rien à faire pour ces origines
						}
						else
						{
							if (vWD_gnOrigine.opEgal(6, 0))
							{
								if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille).opDiff(8))
								{
									WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille, new WDEntier4(8));
								}
							}
							else
							{
								if (vWD_gnOrigine.opEgal(8, 0))
								{
									if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Reference_avis_recette).opDiff(8))
									{
										WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Reference_avis_recette, new WDEntier4(8));
									}
								}
								else
								{
									if (vWD_gnOrigine.opEgal(9, 0))
									{
										if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Contribuable).opDiff(8))
										{
											WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Contribuable, new WDEntier4(8));
										}
									}
								}
							}
						}
					}
				}
				// Reached for every origin, so pressing QUITTER always ends with this window moved
				// to state 8 when it was not there already.
				if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation).opDiff(8))
				{
					WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDEntier4(8));
				}
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
				super.setQuid(3444087785609769247L);
				super.setChecksum("475272150");
				super.setNom("BTN_OK");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("QUITTER");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(10, 8);
				super.setTailleInitiale(288, 47);
				super.setPlan(0);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(3);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0, 0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Cancel_16_5@dpi1x.png", 0, 1, 1, null, null, null);
				super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
				super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
				super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8.0, 0), 0, 2236962);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 39167, 2.0, 2.0, 1, 1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 15255216, 2.0, 2.0, 1, 1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 39167, 6271, 14869218, 2.0, 2.0, 1, 1));
				super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 8, 8, 8, 8);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Cancel@dpi1x.png?E5_3NP_8_8_8_8", 1, 0, 1, 1);
				super.setParamAnimationChamp(42, 1, 200);
				activerEcoute();
				super.terminerInitialisation();
			}
		}

		/**
		 * All eight objects are created when the layout is constructed; cells only read the label
		 * and button fields later, in initialiserSousObjets, so declaration order here does not
		 * affect initialisation.
		 */
		public GWDLIB_NatureEtMontant mWD_LIB_NatureEtMontant = new GWDLIB_NatureEtMontant();
		public GWDDISP_SansNom1_Cell1 mWD_DISP_SansNom1_Cell1 = new GWDDISP_SansNom1_Cell1();
		public GWDLIB_ResumeOp mWD_LIB_ResumeOp = new GWDLIB_ResumeOp();
		public GWDDISP_SansNom1_Cell2 mWD_DISP_SansNom1_Cell2 = new GWDDISP_SansNom1_Cell2();
		public GWDBTN_CONFIRMER mWD_BTN_CONFIRMER = new GWDBTN_CONFIRMER();
		public GWDDISP_SansNom1_Cell3 mWD_DISP_SansNom1_Cell3 = new GWDDISP_SansNom1_Cell3();
		public GWDBTN_OK mWD_BTN_OK = new GWDBTN_OK();
		public GWDDISP_SansNom1_Cell4 mWD_DISP_SansNom1_Cell4 = new GWDDISP_SansNom1_Cell4();

		/**
		 * Configures the layout, then builds its cells through initialiserSousObjets, and only
		 * then calls terminerInitialisation so the cells are in place when the layout is
		 * finalised.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_ResumeOperation.this.getWDFenetreThis());
			super.setQuid(3444087515017459862L);
			super.setChecksum("465957982");
			super.setNom("DISP_SansNom1");
			super.setType(126);
			super.setBulle("");
			super.setNote("", "");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			super.setPositionInitiale(2, 53);
			super.setTailleInitiale(310, 566);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setPlan(0);
			super.setAltitude(3);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000, 0);
			super.setNumTab(3);
			super.setTauxParallaxe(0, 0);
			super.setParamDisposition(1, 0, 3, 6, false);
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 2.0, 2.0, 1, 1), 0, 0, 0, 0);
			super.setParamAnimationChamp(43, 1201, 300);
			super.setParamAnimationChamp(44, 1201, 300);
			super.setParamAnimationChamp(42, 1, 200);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		/**
		 * Cells are initialised and added in order 1 to 4; the handlers and init address cells 3
		 * and 4 by position, so reordering these calls changes which button they show or hide.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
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
		public void activerEcoute()
		{
		}
	}

	// DECLARATION DE LA VARIABLE GLOBALE : gnOrigine
	public WDObjet vWD_gnOrigine = WDVarNonAllouee.ref;
	// DECLARATION DE LA VARIABLE GLOBALE : gsTitre
	public WDObjet vWD_gsTitre = WDVarNonAllouee.ref;
	// DECLARATION DE LA VARIABLE GLOBALE : gsDetail
	public WDObjet vWD_gsDetail = WDVarNonAllouee.ref;
	// DECLARATION DE LA VARIABLE GLOBALE : gnActualise
	public WDObjet vWD_gnActualise = WDVarNonAllouee.ref; // Entier 4 octets

	/**
	 * Receives the window's parameters in order: origin, title, detail. A missing position leaves
	 * its variable null; each is registered under its name, then traiterParametre converts it
	 * using its 1-based index and a type code. gnActualise is not a parameter: each call recreates
	 * it as a 4-byte integer set to 1, before any confirmation changes it to 5, 6 or 9.
	 */
	@Override
	public void declarerGlobale(WDObjet[] objets)
	{
		super.declarerGlobale(objets, 3, 3);
		// A null array counts as zero parameters, so all three variables become null before
		// conversion.
		int length = objets != null ? objets.length : 0;
		if (length > 0)
		{
			vWD_gnOrigine = objets[0];
		}
		else
		{
			vWD_gnOrigine = null;
		}
		super.ajouterVariableGlobale("gnOrigine", vWD_gnOrigine);
		if (1 < length)
		{
			vWD_gsTitre = objets[1];
		}
		else
		{
			vWD_gsTitre = null;
		}
		super.ajouterVariableGlobale("gsTitre", vWD_gsTitre);
		if (2 < length)
		{
			vWD_gsDetail = objets[2];
		}
		else
		{
			vWD_gsDetail = null;
		}
		super.ajouterVariableGlobale("gsDetail", vWD_gsDetail);
		vWD_gnOrigine = WDParametre.traiterParametre(vWD_gnOrigine, 1, false, 8);
		vWD_gsTitre = WDParametre.traiterParametre(vWD_gsTitre, 2, false, 16);
		vWD_gsDetail = WDParametre.traiterParametre(vWD_gsDetail, 3, false, 16);
		vWD_gnActualise = new WDEntier4();
		vWD_gnActualise.setValeur(1);
		super.ajouterVariableGlobale("gnActualise", vWD_gnActualise);
	}

	/**
	 * Resets the action cells so only BTN_CONFIRMER shows and copies the title and detail
	 * parameters into the labels; it relies on declarerGlobale having replaced vWD_gsTitre and
	 * vWD_gsDetail beforehand.
	 */
	@Override
	public void init()
	{
		super.init();
		mWD_DISP_SansNom1.get(3).setProp(EWDPropriete.PROP_VISIBLE, true);
		mWD_DISP_SansNom1.get(4).setProp(EWDPropriete.PROP_VISIBLE, false);
		mWD_DISP_SansNom1.mWD_LIB_NatureEtMontant.setValeur(vWD_gsTitre);
		mWD_DISP_SansNom1.mWD_LIB_ResumeOp.setValeur(vWD_gsDetail);
	}

	/**
	 * Constructs only the three top-level fields; the layout's own field initialisers create its
	 * labels, buttons and cells, and initialiserObjet configures everything afterwards.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_LIB_Titre_de_fenetre1 = new GWDLIB_Titre_de_fenetre1();
		mWD_BTN_SansNom1 = new GWDBTN_SansNom1();
		mWD_DISP_SansNom1 = new GWDDISP_SansNom1();
	}

	/**
	 * Sets window properties, then initialises and registers each top-level field under its
	 * designer name; creerChamps must have run first because these fields are dereferenced here.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3220262420491658958L);
		super.setChecksum("1173738227");
		super.setNom("FEN_ResumeOperation");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(320, 518);
		super.setTitre("Catégorie");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 3, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		mWD_LIB_Titre_de_fenetre1.initialiserObjet();
		super.ajouter("LIB_Titre_de_fenêtre1", mWD_LIB_Titre_de_fenetre1);
		mWD_BTN_SansNom1.initialiserObjet();
		super.ajouter("BTN_SansNom1", mWD_BTN_SansNom1);
		mWD_DISP_SansNom1.initialiserObjet();
		super.ajouter("DISP_SansNom1", mWD_DISP_SansNom1);
		super.terminerInitialisation();
	}

	/**
	 * Fixed answers to framework queries about window appearance and behaviour; none of these
	 * overrides reads any field or parameter.
	 */
	@Override
	public boolean isMaximisee()
	{
		return false;
	}

	@Override
	public void activerEcoute()
	{
	}

	@Override
	public WDProjet getProjet()
	{
		return GWDPTRESOR_MONEY.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPTRESOR_MONEY.getInstance();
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

	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;

	}

	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}

	@Override
	public int getModeActionBar()
	{
		return 0;
	}

	/**
	 * Names the display template applied to this window; the same value is returned on every call.
	 */
	@Override
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN ORANGE#WM";
	}

}
