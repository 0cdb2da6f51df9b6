/*
 * Declares the application project. It builds every window object up front and holds the globals
 * that the windows share, such as web-service structures, flags, amounts, the Kt string and its
 * byte buffer. It also gives the runtime its packaging names, fixed screen metrics and raw query
 * resources. initCollections loads the component project before it initializes COL_configuration.
 * initProjet fills in the device information and, when the connection test passes, asks the
 * RecupKt web method for the key. terminaisonCollections tears down only COL_configuration.
 */
package com.SELTANO.tresor_money.wdgen;

import android.os.Build;
import android.provider.Settings;

import com.SELTANO.tresor_money.R;

import fr.pcsoft.wdandroid_wdl.wdgen.GWDPWDAndroid_WDL;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

/**
 * Projet TRESOR_MONEY : ses fenêtres, ses variables globales, la collection COL_configuration et le
 * code d'initialisation (appareil, clé Kt, soldes). Le projet de composants WDAndroid_WDL est chargé avec lui.
 */
public class GWDPTRESOR_MONEY
		extends WDProjet
{
	/**
	 * The constructor sets this field, so getInstance returns null until a project object has been
	 * built, and a later construction replaces it.
	 */
	private static GWDPTRESOR_MONEY ms_instance = null;

	/**
	 * Passed as both the service name and the client name to getClientWS. Together with WS_URN it
	 * types every structure built from the service's schema.
	 */
	private static final String WS = "TRESOR_MONEY_WEB_SERVICE";
	private static final String WS_URN = "urn:TRESOR_MONEY_WEB_SERVICE";

	// Fenêtres du projet
	public GWDFFEN_TRESOR_MONEY_Bienvenue mWD_FEN_TRESOR_MONEY_Bienvenue = new GWDFFEN_TRESOR_MONEY_Bienvenue();
	public GWDFFEN_InfoComptes mWD_FEN_InfoComptes = new GWDFFEN_InfoComptes();
	public GWDFFEN_Liste_des_retraits_en_attentes mWD_FEN_Liste_des_retraits_en_attentes = new GWDFFEN_Liste_des_retraits_en_attentes();
	public GWDFFEN_ReinitialiseCode mWD_FEN_ReinitialiseCode = new GWDFFEN_ReinitialiseCode();
	public GWDFFEN_Choix_de_compte_par_defaut mWD_FEN_Choix_de_compte_par_defaut = new GWDFFEN_Choix_de_compte_par_defaut();
	public GWDFFEN_Gestion_des_Appareils mWD_FEN_Gestion_des_Appareils = new GWDFFEN_Gestion_des_Appareils();
	public GWDFFEN_ResumeOperation mWD_FEN_ResumeOperation = new GWDFFEN_ResumeOperation();
	public GWDFFEN_Lecture_de_code_bare mWD_FEN_Lecture_de_code_bare = new GWDFFEN_Lecture_de_code_bare();
	public GWDFPOPUP_PrisePhoto_Tablette mWD_POPUP_PrisePhoto_Tablette = new GWDFPOPUP_PrisePhoto_Tablette();
	public GWDFFEN_Redemarrer mWD_FEN_Redemarrer = new GWDFFEN_Redemarrer();
	public GWDFFEN_CodeBarreReference mWD_FEN_CodeBarreReference = new GWDFFEN_CodeBarreReference();
	public GWDFFEN_ServiceSpeciaux mWD_FEN_ServiceSpeciaux = new GWDFFEN_ServiceSpeciaux();
	public GWDFFEN_Saisie_password mWD_FEN_Saisie_password = new GWDFFEN_Saisie_password();
	public GWDFFEN_Paiement mWD_FEN_Paiement = new GWDFFEN_Paiement();
	public GWDFFEN_TransfertArgent mWD_FEN_TransfertArgent = new GWDFFEN_TransfertArgent();
	public GWDFFEN_Transfert_entre_portefeuille mWD_FEN_Transfert_entre_portefeuille = new GWDFFEN_Transfert_entre_portefeuille();
	public GWDFFEN_Reference_avis_recette mWD_FEN_Reference_avis_recette = new GWDFFEN_Reference_avis_recette();
	public GWDFFEN_Contribuable mWD_FEN_Contribuable = new GWDFFEN_Contribuable();
	public GWDFFEN_PreRetrait mWD_FEN_PreRetrait = new GWDFFEN_PreRetrait();
	public GWDFFEN_EpargneMansa mWD_FEN_EpargneMansa = new GWDFFEN_EpargneMansa();
	public GWDFFEN_Gestion_information mWD_FEN_Gestion_information = new GWDFFEN_Gestion_information();

	// Variables globales du projet
	public static WDObjet vWD_soldelocal = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STSoldeClient"));
	public static WDObjet vWD_gbInscriptionOK = new WDBooleen();
	public static WDObjet vWD_gbMultiCompte = new WDBooleen();
	public static WDObjet vWD_gCompteDefaut = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STCompteDefaut"));
	public static WDObjet vWD_gGestionCompteDefaut = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STGestionCompteDefaut"));
	public static WDObjet vWD_gtabContacts = new WDTableauSimple(1, new int[] {0}, 0, 111);
	public static WDObjet vWD_gstMesContacts = new GWDCSTListeContact();
	public static WDObjet vWD_nMontanTotal = new WDReel();
	/**
	 * Changed only by initProjet, and only on a result code of 200 with a non-empty key;
	 * vWD_bufClefCryptage is derived from it at the same moment.
	 */
	public static WDObjet vWD_Kt = new WDChaineU();
	public static WDObjet vWD_gClientConnecte = new GWDCSTClientConnecte();
	public static WDObjet vWD_gListePaiementAttente = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STListePaiementAttente"));
	public static WDObjet vWD_gnMontant = new WDEntier4();
	public static WDObjet vWD_gnNumTableauCompteUtilise = new WDEntier4();
	public static WDObjet vWD_gnSQuantiteCodeAchat = new WDEntier4();
	public static WDObjet vWD_gsChaineTransition1 = new WDChaineU();
	public static WDObjet vWD_gsCodeAchat = new WDChaineU();
	public static WDObjet vWD_gsReferenceAvisRecette = new WDChaineU();
	public static WDObjet vWD_gstClientOperation = new GWDCSTClientOperation();
	public static WDObjet vWD_gstNouveauTransfert = new GWDCSTTransfertAgrent();
	public static WDObjet vWD_gstTaxeAPayer = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STTaxeAPayer"));
	/**
	 * Unlike the static globals above, these three are instance fields, so other code reaches them
	 * through getInstance().
	 */
	public WDObjet vWD_InfoAppareil = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STInfoAppareil"));
	public WDObjet vWD_bufClefCryptage = new WDBuffer();
	public WDObjet vWD_gsChaineTransition2 = new WDChaineU();

	public GWDPTRESOR_MONEY()
	{
		super();
		// Publishes this object as the singleton that getInstance() and the nested launcher's
		// project rely on.
		ms_instance = this;
		setLangueProjet(new int[] {1}, new int[] {0}, 1, false);
		// Ajout de la collection COL_configuration
		ajouterCollectionProcedures(GWDCPCOL_configuration.getInstance());
		setPaletteCouleurGabarit(new int[] {});
	}

	public static GWDPTRESOR_MONEY getInstance()
	{
		return ms_instance;
	}

	public static class WDLanceur
			extends WDAbstractLanceur
	{
		/**
		 * Tells the launcher which project class to instantiate.
		 */
		public Class<? extends WDProjet> getClasseProjet()
		{
			return GWDPTRESOR_MONEY.class;
		}
	}

	public GWDFFEN_TRESOR_MONEY_Bienvenue getFEN_TRESOR_MONEY_Bienvenue()
	{
		return mWD_FEN_TRESOR_MONEY_Bienvenue;
	}

	public GWDFFEN_TransfertArgent getFEN_TransfertArgent()
	{
		return mWD_FEN_TransfertArgent;
	}

	public GWDFFEN_PreRetrait getFEN_PreRetrait()
	{
		return mWD_FEN_PreRetrait;
	}

	public GWDFFEN_EpargneMansa getFEN_EpargneMansa()
	{
		return mWD_FEN_EpargneMansa;
	}

	public GWDFFEN_Gestion_information getFEN_Gestion_information()
	{
		return mWD_FEN_Gestion_information;
	}

	@Override
	public void initClasses()
	{
		// Le projet n'a pas de classe à initialiser (seulement des structures)
	}

	@Override
	public void initCollections()
	{
		// Le projet de composants (fenêtres internes, collections de masques et de double authentification)
		AppManager.getInstance().loadProject(GWDPWDAndroid_WDL.class);
		// Placed after loadProject, so the component project is always loaded before this
		// collection is initialized.
		GWDCPCOL_configuration.init();
	}

	@Override
	public void terminaisonCollections()
	{
		// Only COL_configuration is terminated here; nothing in this method unloads the component
		// project loaded in initCollections.
		GWDCPCOL_configuration.term();
	}

	/**
	 * Code d'initialisation du projet : identification de l'appareil, clé Kt, tampon de clé de cryptage et client
	 * connecté (RecupKt). Les soldes sont chargés par la fenêtre de bienvenue (MAJSolde, en tâche de fond).
	 */
	@Override
	public void initProjet()
	{
		// InfoAppareil : identifiant, modèle, numéro de série et version de l'application
		vWD_InfoAppareil.get("Identifiant").setValeur(Settings.Secure.getString(AppManager.getInstance().getResolver(), Settings.Secure.ANDROID_ID));
		// Manufacturer and model are joined by one space, so maker X with model Y gives "X Y".
		vWD_InfoAppareil.get("ModelAppareil").setValeur(Build.MANUFACTURER + " " + Build.MODEL);
		vWD_InfoAppareil.get("NumSerie").setValeur(Build.SERIAL);
		vWD_InfoAppareil.get("VersionApp").setValeur(AppManager.getInstance().getVersionString());

		// Kt = clckt(RecupKt(InfoAppareil, CalCDT(Identifiant+ModelAppareil+NumSerie+VersionApp)).cle)
		if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(true, 0))
		{
			// The four device fields are concatenated in this fixed order with no separator, and
			// calCDT is computed on that string. The server then receives both the structure and
			// the computed value.
			WDObjet infoAppareilComplete = vWD_InfoAppareil.get("Identifiant").opPlus(vWD_InfoAppareil.get("ModelAppareil"))
					.opPlus(vWD_InfoAppareil.get("NumSerie")).opPlus(vWD_InfoAppareil.get("VersionApp"));
			WDObjet cdt = GWDCPCOL_configuration.fWD_calCDT(infoAppareilComplete);
			WDObjet dataRecupKt = new WDInstance(new WDXSDEntiteJNI(WS, WS_URN, null, "STResultatRecupKt"));
			// A blocking web-service call on the thread that runs initProjet; the raw response is
			// copied into an STResultatRecupKt structure.
			dataRecupKt.setValeur(WDWSManager.getClientWS(WS, WS).invoquerMethode("RecupKt", new WDObjet[] {vWD_InfoAppareil, cdt}));
			// gClientConnecte = le client de l'appareil et le résultat de la connexion, tels que le serveur les donne
			vWD_gClientConnecte.get("NomPrenom").setValeur(dataRecupKt.get("ClientConnecte").get("NomPrenom"));
			// These two client fields are copied whatever the result code, so gClientConnecte
			// mirrors the server's answer even when no key is granted.
			vWD_gClientConnecte.get("resultat").setValeur(dataRecupKt.get("ClientConnecte").get("resultat"));
			// Kt is written only when the code is 200 and the key is non-empty; otherwise Kt and
			// the buffer keep their previous values.
			if (dataRecupKt.get("STParamResultat").get("nCode").opEgal(200, 0) && dataRecupKt.get("cle").opDiff(""))
			{
				// The received key goes through clckt before it is stored, so Kt is not the raw
				// server value.
				vWD_Kt.setValeur(GWDCPCOL_configuration.fWD_clckt(dataRecupKt.get("cle")));
				// The buffer holds Kt converted from Unicode to ANSI bytes; the two stay in step
				// because both are set together here.
				vWD_bufClefCryptage.setValeur(WDAPIChaine.UnicodeVersAnsi(vWD_Kt).getDonneeBinaire());
			}
		}
	}

	@Override
	public int getInfoPlateforme(EWDInfoPlateforme _nIndice)
	{
		// Fixed reference metrics: a 360 by 650 screen at 160 dpi, 25 for the system and title
		// bars, and 48 for the action bar. The bottom bar and any index not listed yield 0.
		switch (_nIndice)
		{
			case DPI_ECRAN:
				return 160;
			case HAUTEUR_BARRE_SYSTEME:
			case HAUTEUR_BARRE_TITRE:
				return 25;
			case HAUTEUR_ACTION_BAR:
				return 48;
			case HAUTEUR_BARRE_BAS:
				return 0;
			case HAUTEUR_ECRAN:
				return 650;
			case LARGEUR_ECRAN:
				return 360;
		}
		return 0;
	}

	@Override
	public void declarerRessources()
	{
		// Each query file is registered under its name with its raw resource id.
		super.ajouterFichierAssocie("req_listedupanier", R.raw.req_listedupanier, "");
		super.ajouterFichierAssocie("req_listelocalite", R.raw.req_listelocalite, "");
		super.ajouterFichierAssocie("req_listenaturedepc", R.raw.req_listenaturedepc, "");
		super.ajouterFichierAssocie("req_listepc", R.raw.req_listepc, "");
		super.ajouterFichierAssocie("req_prixpossible", R.raw.req_prixpossible, "");
	}

	@Override
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}

	@Override
	public String getPackageRacine()
	{
		return "com.SELTANO.tresor_money";
	}

	@Override
	public String getNomSociete()
	{
		return "SELTANO";
	}

	@Override
	public String getFichierWDM()
	{
		return null;
	}

	@Override
	public int getIdNomApplication()
	{
		return R.string.app_name;
	}

	@Override
	public String getAdresseEmail()
	{
		return "";
	}

	@Override
	public String getNomAPK()
	{
		return "TRESOR_MONEY";
	}

	@Override
	public String getNomConfiguration()
	{
		return "Application Android";
	}

	@Override
	public String getMotDePasseAnalyse()
	{
		return "";
	}

	@Override
	public String getNomAnalyse()
	{
		return "TRESOR_MONEY";
	}

	@Override
	public String getNomProjet()
	{
		return "TRESOR_MONEY";
	}

	@Override
	public String getVersionApplication()
	{
		return "1.0";
	}
}
