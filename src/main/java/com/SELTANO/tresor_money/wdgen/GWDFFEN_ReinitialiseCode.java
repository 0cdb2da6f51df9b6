/*
 * Drives a phone-based reset flow against a remote web service inside one mobile window. The
 * caller passes a message, a title and a step number (1 to 4). init shows the first two and picks
 * the input hint from the third. The CONFIRMER handler then encrypts the typed number and calls
 * the service method that matches the step. After a 200 reply the handler moves the step stored in
 * vWD_gnNiveauDemande from 1 to 2 or from 3 to 4, so later clicks continue the flow without
 * reopening the window. Step 1 also fills the project-wide vWD_Kt and vWD_bufClefCryptage, which
 * steps 2 to 4 read back. initialiserObjet dereferences the fields built in creerChamps, so
 * creerChamps has to run first.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

public class GWDFFEN_ReinitialiseCode extends WDFenetre
{
	/**
	 * First window parameter: the text put into LIB_ResumeOp at init. It holds the unallocated
	 * placeholder until declarerGlobale assigns it.
	 */
	public WDObjet vWD_gsTexteMessage=WDVarNonAllouee.ref;
	/**
	 * Second window parameter, copied into the header label by init.
	 */
	public WDObjet vWD_gstitre=WDVarNonAllouee.ref;
	/**
	 * Current step of the flow. It comes from the third parameter and is rewritten only by the
	 * CONFIRMER handler after a 200 reply. It is the only value the handler uses to choose which
	 * service call to make.
	 */
	public WDObjet vWD_gnNiveauDemande=WDVarNonAllouee.ref;

	public GWDLIB_Titre_de_fenetre mWD_LIB_Titre_de_fenetre;
	public GWDLIB_ResumeOp mWD_LIB_ResumeOp;
	public GWDDISP_SansNom1 mWD_DISP_SansNom1;

	/**
	 * Activity bound to this window. getFenetre resolves the window through the project singleton
	 * on each call instead of keeping its own reference.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_ReinitialiseCode;
		}
	}
	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,3,3);
		// A null parameter array is treated as empty, so the indexed reads below give null instead
		// of throwing.
		WDObjet []pRef=(parametres!=null)?parametres:new WDObjet[0];
		int pL=pRef.length;

		// Each parameter is read only if the caller supplied that many. For example, with two
		// arguments pL is 2, so the third read gives null and the value it ends with is left to
		// traiterParametre.
		vWD_gsTexteMessage=(pL>0?pRef[0]:null);
		super.ajouterVariableGlobale("gsTexteMessage", vWD_gsTexteMessage);
		vWD_gstitre=(1<pL?pRef[1]:null);
		super.ajouterVariableGlobale("gstitre", vWD_gstitre);
		vWD_gnNiveauDemande=(2<pL?pRef[2]:null);
		super.ajouterVariableGlobale("gnNiveauDemande", vWD_gnNiveauDemande);

		// Post-processing goes by 1-based position, matching the order of the reads above. The two
		// text parameters share flag 0x10 and the step uses 0x8.
		vWD_gsTexteMessage=WDParametre.traiterParametre(vWD_gsTexteMessage,1,false,0x10);
		vWD_gstitre=WDParametre.traiterParametre(vWD_gstitre,2,false,0x10);
		vWD_gnNiveauDemande=WDParametre.traiterParametre(vWD_gnNiveauDemande,3,false,0x8);

	}
	@Override
	public void init()
	{
		super.init();
		// Hides the second cell added by the layout's initialiserSousObjets, the one holding
		// QUITTER. The window therefore opens with only the phone field and its ANNULER and
		// CONFIRMER buttons.
		mWD_DISP_SansNom1.get(2).setProp(EWDPropriete.PROP_VISIBLE,false);
		mWD_LIB_ResumeOp.setValeur(vWD_gsTexteMessage);
		mWD_LIB_Titre_de_fenetre.setValeur(vWD_gstitre);
		// The hint depends on the step. Step 1 asks for the main login phone number and step 2 for
		// the current reset number. Steps 3 and 4 keep the empty hint set in the field's
		// initialiserObjet until the handler replaces it.
		if (vWD_gnNiveauDemande.opEgal(1,0)) {
			mWD_DISP_SansNom1.mWD_SAI_telReinitialisation.setProp(EWDPropriete.PROP_INDICATION,"Login : N° de Téléphone de Principal");
		} else if (vWD_gnNiveauDemande.opEgal(2,0)) {
			mWD_DISP_SansNom1.mWD_SAI_telReinitialisation.setProp(EWDPropriete.PROP_INDICATION,"N° de Téléphone de réinitialisation actuel");
		}
	}
	@Override
	protected void creerChamps()
	{
		// Only the three top-level fields are built here. The layout's constructor builds its own
		// children, so every field object exists before any initialiserObjet runs.
		mWD_LIB_Titre_de_fenetre=new GWDLIB_Titre_de_fenetre();
		mWD_LIB_ResumeOp=new GWDLIB_ResumeOp();
		mWD_DISP_SansNom1=new GWDDISP_SansNom1();
	}
	/**
	 * [WEDEV] (INITIALISATION) Description de la fenêtre 'ReinitialiseCode' (FEN_ReinitialiseCode)
	 */
	@Override
	public void initialiserObjet()
	{
		// Sets the window's identity, its 319 by 440 initial size and its appearance. It then
		// initialises each top-level field and registers it under its name before calling
		// terminerInitialisation.
		super.setQuid(3294479906322787515L);
		super.setChecksum("1174919809");
		super.setNom("FEN_ReinitialiseCode");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(319,440);
		super.setTitre("ReinitialiseCode");
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(5);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("",3,0,1);
		super.setCouleurTexteAutomatique(0xf4000000);
		super.setCouleurBarreSysteme(0xff000001);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		// The field is registered under the accented name "LIB_Titre_de_fenêtre", while the Java
		// member drops the accent. Lookups by name must use the accented form.
		mWD_LIB_Titre_de_fenetre.initialiserObjet();
		super.ajouter("LIB_Titre_de_fenêtre", this.mWD_LIB_Titre_de_fenetre);

		mWD_LIB_ResumeOp.initialiserObjet();
		super.ajouter("LIB_ResumeOp", this.mWD_LIB_ResumeOp);

		mWD_DISP_SansNom1.initialiserObjet();
		super.ajouter("DISP_SansNom1", this.mWD_DISP_SansNom1);

		super.terminerInitialisation();
	}
	/**
	 * getProjet and getEnsemble both return the same project singleton. That singleton also owns
	 * this window instance and the shared key and device data used by the handler.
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
	 * Left empty: the window itself enables no listeners. Only the three buttons with click
	 * handlers call activerEcouteurClic.
	 */
	public void activerEcoute()
	{
	}

	public int getModeActionBar()
	{
		return 0;
	}

	public int getModeBarreSysteme()
	{
		return 1;
	}

	public int getModeContexteHF()
	{
		return 1;
	}

	/**
	 * Template applied to the window. The fields' fixed styles below are set separately from it.
	 */
	public String getNomGabarit()
	{
		return "210 MATERIAL DESIGN ORANGE#WM";
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return false;
	}

	public boolean isGabaritSombre()
	{
		return false;
	}

	public boolean isIgnoreModeNuit()
	{
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	public boolean isMaximisee()
	{
		return false;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	/**
	 * Status label. init fills it from gsTexteMessage, each service reply replaces it with
	 * sMessage, and the handler switches its colour between 0x8000 on success and 0xff on failure.
	 */
	class GWDLIB_ResumeOp extends WDLibelle
	{
		/**
		 * [WEDEV] (INITIALISATION) Description du champ 'LIB_ResumeOp' (LIB_ResumeOp)
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(getWDFenetreThis());
			super.setQuid(3294479906322984123L);
			super.setChecksum("1170442776");
			super.setNom("LIB_ResumeOp");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Libellé");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(0,78);
			// Fixed 315 by 226 area under the header, large enough for multi-line replies from the
			// service.
			super.setTailleInitiale(315,226);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(10,1000,1000,1000,1000,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0x222222,0xffffffff,creerPolice_GEN("Roboto",-8.0,0),3,0,0x222222,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,0xffffffff,2.0,2.0,0,1),0,0,0,0);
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
	 * Header label. Its empty caption is overwritten with gstitre in init.
	 */
	class GWDLIB_Titre_de_fenetre extends WDLibelle
	{
		/**
		 * [WEDEV] (INITIALISATION) Description du champ 'LIB_Titre_de_fenêtre' (LIB_Titre_de_fenêtre)
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(getWDFenetreThis());
			super.setQuid(3294479906322853051L);
			super.setChecksum("1170311704");
			super.setNom("LIB_Titre_de_fenêtre");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			super.setPositionInitiale(-1,-1);
			super.setTailleInitiale(321,71);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(1);
			super.setTailleMin(0,0);
			super.setTailleMax(134217727,134217727);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8,1000,1000,1000,1000,0);
			super.setEllipse(0);
			super.setTauxParallaxe(0,0);
			super.setPresenceLibelle(true);
			// Title colours differ from the status label's. The handler never changes this label
			// after init.
			super.setStyleLibelle(0x8000,0x80ff,creerPolice_GEN("Roboto",-8.0,1),3,0,0x222222,0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xe1e1e1,0x616161,0x80ff,2.0,2.0,0,1),0,0,0,0);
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
	 * Layout with two cells. Cell 1 holds the phone field plus ANNULER and CONFIRMER, and cell 2
	 * holds QUITTER. When a step ends the flow, the handler hides cell 1 and shows cell 2.
	 */
	class GWDDISP_SansNom1 extends WDChampDisposition
	{
		public GWDSAI_telReinitialisation mWD_SAI_telReinitialisation;
		public GWDBTN_ANNULER mWD_BTN_ANNULER;
		public GWDBTN_CONFIRMER mWD_BTN_CONFIRMER;
		public GWDDISP_SansNom1_Cell1 mWD_DISP_SansNom1_Cell1;
		public GWDBTN_QUITTER mWD_BTN_QUITTER;
		public GWDDISP_SansNom1_Cell2 mWD_DISP_SansNom1_Cell2;

		/**
		 * Children are constructed here but initialised only through the cells'
		 * initialiserSousObjets. Those methods reach them as members of this outer instance.
		 */
		public GWDDISP_SansNom1()
		{
			mWD_SAI_telReinitialisation=new GWDSAI_telReinitialisation();
			mWD_BTN_ANNULER=new GWDBTN_ANNULER();
			mWD_BTN_CONFIRMER=new GWDBTN_CONFIRMER();
			mWD_DISP_SansNom1_Cell1=new GWDDISP_SansNom1_Cell1();
			mWD_BTN_QUITTER=new GWDBTN_QUITTER();
			mWD_DISP_SansNom1_Cell2=new GWDDISP_SansNom1_Cell2();
		}
		@Override
		public void initialiserSousObjets()
		{
			// Cell order fixes the indices that init and the handler pass to get: Cell1 is added
			// first and Cell2 second. Reordering these calls would swap which cell get(1) and
			// get(2) hide or show.
			super.initialiserSousObjets();
			mWD_DISP_SansNom1_Cell1.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom1_Cell1);
			mWD_DISP_SansNom1_Cell2.initialiserObjet();
			super.ajouterCellule(this.mWD_DISP_SansNom1_Cell2);
		}
		/**
		 * [WEDEV] (INITIALISATION) Description du champ 'DISP_SansNom1' (DISP_SansNom1)
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(getWDFenetreThis());
			super.setQuid(3294495973965644448L);
			super.setChecksum("1340508594");
			super.setNom("DISP_SansNom1");
			super.setType(126);
			super.setBulle("");
			super.setNote("","");
			super.setMenuContextuelSysteme();
			super.setEtatInitial(0);
			super.setPositionInitiale(2,312);
			super.setTailleInitiale(311,191);
			super.setTailleMin(0,0);
			super.setTailleMax(0x7fffffff,0x7fffffff);
			super.setVisibleInitial(true);
			super.setPlan(0);
			super.setAltitude(3);
			super.setAncrageInitial(9,1000,1000,1000,1000,0);
			super.setNumTab(3);
			super.setTauxParallaxe(0,0);
			super.setParamDisposition(1,0,3,6,false);
			super.setIndiceCelluleAncree(0);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,0xf1000000,0xf3000000,0xffffffff,2.0,2.0,1,1),0,0,0,0);
			super.setParamAnimationChamp(43,1201,300);
			super.setParamAnimationChamp(44,1201,300);
			super.setParamAnimationChamp(42,1,200);
			activerEcoute();
			// Sub-objects are initialised after this container's own properties, so the cells
			// attach to an already configured layout.
			initialiserSousObjets();
			super.terminerInitialisation();
		}
		public void activerEcoute()
		{
		}

		/**
		 * Phone number entry. Its current text is the plaintext that the CONFIRMER handler
		 * encrypts at every step. The handler also clears it and changes its hint when moving from
		 * step 1 to 2 or from 3 to 4.
		 */
		class GWDSAI_telReinitialisation extends WDChampSaisieSimple
		{
			/**
			 * [WEDEV] (INITIALISATION) Description du champ 'SAI_telReinitialisation' (SAI_telReinitialisation)
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setRectLibelle(0,2,2,49);
				super.setRectCompPrincipal(2,2,286,49);
				super.setQuid(3294496051275467523L);
				super.setChecksum("1340863815");
				super.setNom("SAI_telReinitialisation");
				super.setType(20001);
				super.setBulle("");
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setTaille(10);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(11,8);
				super.setTailleInitiale(288,53);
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
				super.setAncrageInitial(13,400,1000,300,1000,0);
				super.setEllipse(0);
				// Empty default hint. init overrides it only for steps 1 and 2, so steps 3 and 4
				// open with no hint.
				super.setIndication("");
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
				super.setCadreInterne(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Edt@dpi1x.png?E5_3NP_8_8_8_8",new int[]{1,4,1,2,2,2,1,4,1},new int[]{8,8,8,8},0xffffffff,1,5));
				super.setStyleSaisie(0x222222,creerPolice_GEN("Droid Serif",-8.0,0));
				super.setStyleTexteIndication(0x8e8e8f,creerPolice_GEN("Droid Serif",-8.0,0),0);
				super.setStyleJeton(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,4.0,4.0,1,1),0xffffff,0xff000001,"",1);
				super.setParamSaisieObligatoire(false,true);
				super.setParamErreurSaisieInvalide("",true,false,false);
				super.setParamErreurSaisieObligatoire("",true,false,false);
				super.setParamIndicationSaisieObligatoire(true,false,false);
				super.setStyleChampErreurSaisieInvalide(null,null,0xff,0xff);
				super.setStyleLibelleErreurSaisieInvalide(0x222222,creerPolice_GEN("Roboto",-8.0,0));
				super.setStylePictoErreurSaisieInvalide(21,141);
				super.setStyleChampErreurSaisieObligatoire(null,null,0xff,0xff);
				super.setStyleLibelleErreurSaisieObligatoire(0x222222,creerPolice_GEN("Roboto",-8.0,0));
				super.setStylePictoErreurSaisieObligatoire(21,141);
				super.setStyleChampIndicationSaisieObligatoire(null,null,0xff,0xff);
				super.setStyleLibelleIndicationSaisieObligatoire(0x222222,creerPolice_GEN("Roboto",-8.0,0));
				super.setStylePictoIndicationSaisieObligatoire(21,141);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			public void activerEcoute()
			{
			}

		}
		/**
		 * Secondary button in cell 1. Its handler changes the window state rather than closing the
		 * window.
		 */
		class GWDBTN_ANNULER extends WDBouton
		{
			/**
			 * [WEDEV] (INITIALISATION) Description du champ 'BTN_ANNULER' (BTN_ANNULER)
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setQuid(3294479906323115195L);
				super.setChecksum("1170574304");
				super.setNom("BTN_ANNULER");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("ANNULER");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(-1,69);
				super.setTailleInitiale(124,48);
				super.setPlan(0);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0,0);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(1,0,1000,1000,1000,0);
				super.setNumTab(2);
				super.setLettreAppel(65535);
				super.setTypeBouton(0);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0,0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Cancel_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe8c6b0,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe2e2e2,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},8,8,8,8);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Cancel@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override
			public void clicSurBoutonGauche()
			{
				// The window is looked up through the project singleton rather than through this
				// field, so the state change applies to the registered instance.
				super.clicSurBoutonGauche();
				// Passe la fenêtre dans l'état 8 si elle n'y est pas déjà
				if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ReinitialiseCode).opDiff(8)) {
					WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ReinitialiseCode,new WDEntier4(8));
				}
			}
			public void activerEcoute()
			{
				// Enables click listening. The three buttons with click handlers are the only
				// fields here whose activerEcoute does this.
				super.activerEcouteurClic();
			}

		}
		/**
		 * Main action button. It runs the current step's request and moves the flow forward.
		 */
		class GWDBTN_CONFIRMER extends WDBouton
		{
			/**
			 * [WEDEV] (INITIALISATION) Description du champ 'BTN_CONFIRMER' (BTN_CONFIRMER)
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setQuid(3294479906323049659L);
				super.setChecksum("1170508768");
				super.setNom("BTN_CONFIRMER");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("CONFIRMER");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(166,70);
				super.setTailleInitiale(148,47);
				super.setPlan(0);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0,0);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(9,1000,1000,1000,1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(0);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0,0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Save_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x50af4c,0x2f00,0x50af4c,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x50af4c,0x2f00,0x50af4c,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x50af4c,0x2f00,0x50af4c,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},10,10,10,10);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Green\\Material Design Green_Btn_Std@dpi160.png?E5_3NP_10_10_10_10",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				WDVarNonAllouee wdVarVide=WDVarNonAllouee.ref;
				// Starts as the typed number, then is overwritten with its encrypted bytes. It is
				// sent as the first argument of each step's service call except RecupKt.
				WDObjet vWD_bufResultatWS=new WDBuffer();
				WDObjet vWD_sCheminWS=new WDChaineU();
				// Rejects an empty entry or one shorter than 8 characters. For example, "1234567"
				// has length 7, so only the info dialog appears and no network call is made.
				if (mWD_SAI_telReinitialisation.opEgal("",0) || WDAPIChaine.taille(mWD_SAI_telReinitialisation).opInf(8)) {
					WDAPIDialogue.info("Veuillez saisir une information");
				} else {
					WDAPIFenetre.titreSuivant("Veuillez patienter");
					// Shows the hourglass before the connectivity check and the blocking web
					// service calls.
					WDAPIDivers.sablier();
					// When offline, only a toast is shown and the step stays unchanged, so the
					// user can retry.
					if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false,0)) {
						WDAPIToast.toastAffiche("Vous n'avez pas d’accès internet",1);
					} else {
						// Reply of type STParamResultat for the step-specific call. Every step
						// reads nCode and sMessage from it.
						WDObjet vWD_dataResultat=new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STParamResultat"));
						vWD_bufResultatWS.setValeur(mWD_SAI_telReinitialisation);
						// Traitement selon l'étape de la demande en cours (1 à 4)
						WDObjet niveauDemande=vWD_gnNiveauDemande;
						if (niveauDemande.opEgal(1,0)) {
							wdVarVide=WDVarNonAllouee.ref;
							WDObjet vWD_dataRecupKt=new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE","urn:TRESOR_MONEY_WEB_SERVICE",null,"STResultatRecupKt"));
							// Builds a device string from the project's vWD_InfoAppareil by
							// joining Identifiant, ModelAppareil, NumSerie and VersionApp in that
							// order. fWD_calCDT turns it into the second argument of RecupKt.
							WDObjet identifiantModele=((WDObjet)(GWDPTRESOR_MONEY.getInstance().vWD_InfoAppareil.get("Identifiant"))).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_InfoAppareil.get("ModelAppareil"));
							WDObjet identifiantModeleSerie=((WDObjet)(identifiantModele)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_InfoAppareil.get("NumSerie"));
							WDObjet infoAppareilComplete=((WDObjet)(identifiantModeleSerie)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_InfoAppareil.get("VersionApp"));
							vWD_sCheminWS.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet)(infoAppareilComplete))));
							// RecupKt receives the whole vWD_InfoAppareil structure plus the
							// computed value. Its STResultatRecupKt reply carries cle and a nested
							// STParamResultat with the status.
							vWD_dataRecupKt.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("RecupKt",new WDObjet[]{GWDPTRESOR_MONEY.getInstance().vWD_InfoAppareil,vWD_sCheminWS}));
							// Needs both a 200 code and a non-empty cle. A 200 reply with an empty
							// cle falls through to the dialog showing the nested message.
							if (vWD_dataRecupKt.get("STParamResultat").get("nCode").opEgal(200,0)&&vWD_dataRecupKt.get("cle").opDiff("")) {
								WDObjet vWD_sCleStandard=new WDChaineU();
								vWD_sCleStandard.setValeur(vWD_dataRecupKt.get("cle"));
								// Derives vWD_Kt from cle through fWD_clckt and stores it
								// project-wide, along with its ANSI bytes in vWD_bufClefCryptage.
								// Steps 2 to 4 reuse both without calling RecupKt again.
								GWDPTRESOR_MONEY.getInstance().vWD_Kt.setValeur(GWDCPCOL_configuration.fWD_clckt(((WDObjet)(vWD_sCleStandard))));
								GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage.setValeur(WDAPIChaine.UnicodeVersAnsi(GWDPTRESOR_MONEY.getInstance().vWD_Kt).getDonneeBinaire());
								WDObjet vWD_HashKey=new WDBuffer();
								// The cipher key is the hash (code 17) of vWD_bufClefCryptage.
								// Steps 2, 3 and 4 repeat this same derivation, so any change must
								// be made in all four places.
								vWD_HashKey.setValeur(WDAPIHash.hashChaine(17,GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage));
								// Converts the typed number to ANSI, encrypts it with the hashed
								// key and keeps only the raw bytes. This replaces the plaintext in
								// the buffer.
								vWD_bufResultatWS.setValeur(WDAPICrypt.crypteStandard(WDAPIChaine.UnicodeVersAnsi(vWD_bufResultatWS),vWD_HashKey,4,2).getDonneeBinaire());
								// The hex text of the encrypted bytes, followed by vWD_Kt, goes
								// through fWD_calCDT to give the second argument. The encrypted
								// buffer itself is the first.
								WDObjet hexaResultat=((WDObjet)(new WDChaineU(""))).opPlus(WDAPIDiversSTD.bufferVersHexa(vWD_bufResultatWS));
								WDObjet hexaResultatKt=((WDObjet)(hexaResultat)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt);
								vWD_sCheminWS.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet)(hexaResultatKt))));
								vWD_dataResultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("DemandeReinitialisationMDP",new WDObjet[]{vWD_bufResultatWS,vWD_sCheminWS}));
								// On success the flow moves to step 2 and the field is cleared
								// with a new hint for the next number. On failure the step stays 1
								// and only a dialog appears.
								if (vWD_dataResultat.get("nCode").opEgal(200,0)) {
									vWD_gnNiveauDemande.setValeur(2);
									mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
									mWD_SAI_telReinitialisation.setValeur("");
									mWD_SAI_telReinitialisation.setProp(EWDPropriete.PROP_INDICATION,"N° de Téléphone de Réinitialisation");
								} else {
									WDAPIDialogue.info(vWD_dataResultat.get("sMessage").getString());
								}
							} else {
								// RecupKt failed or returned no cle: the message comes from the
								// nested STParamResultat, not from vWD_dataResultat.
								WDAPIDialogue.info(vWD_dataRecupKt.get("STParamResultat").get("sMessage").getString());
							}
						} else {
							// Step 2 sends the number to ReinitialiseMDP, using the key that step
							// 1 stored.
							if (niveauDemande.opEgal(2,0)) {
								WDObjet vWD_HashKey=new WDBuffer();
								vWD_HashKey.setValeur(WDAPIHash.hashChaine(17,GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage));
								vWD_bufResultatWS.setValeur(WDAPICrypt.crypteStandard(WDAPIChaine.UnicodeVersAnsi(vWD_bufResultatWS),vWD_HashKey,4,2).getDonneeBinaire());
								WDObjet hexaResultat=((WDObjet)(new WDChaineU(""))).opPlus(WDAPIDiversSTD.bufferVersHexa(vWD_bufResultatWS));
								WDObjet hexaResultatKt=((WDObjet)(hexaResultat)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt);
								vWD_sCheminWS.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet)(hexaResultatKt))));
								vWD_dataResultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ReinitialiseMDP",new WDObjet[]{vWD_bufResultatWS,vWD_sCheminWS}));
								WDObjet codeRetour=vWD_dataResultat.get("nCode");
								// A 200 reply ends the flow: success colour, cell 1 hidden and
								// cell 2 with QUITTER shown. Code 211 puts the message in the
								// label with the failure colour and leaves the input usable. Any
								// other code shows a dialog.
								if (codeRetour.opEgal(200,0)) {
									mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
									mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0x8000);
									mWD_DISP_SansNom1.get(1).setProp(EWDPropriete.PROP_VISIBLE,false);
									mWD_DISP_SansNom1.get(2).setProp(EWDPropriete.PROP_VISIBLE,true);
								} else {
									if (codeRetour.opEgal(211,0)) {
										mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
										mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0xff);
									} else {
										WDAPIDialogue.info(vWD_dataResultat.get("sMessage").getString());
									}
								}
							} else {
								// Nothing in this class sets the step to 3, so this branch runs
								// only when 3 came in as the third window parameter. A 200 reply
								// advances the flow to step 4.
								if (niveauDemande.opEgal(3,0)) {
									WDObjet vWD_HashKey=new WDBuffer();
									vWD_HashKey.setValeur(WDAPIHash.hashChaine(17,GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage));
									vWD_bufResultatWS.setValeur(WDAPICrypt.crypteStandard(WDAPIChaine.UnicodeVersAnsi(vWD_bufResultatWS),vWD_HashKey,4,2).getDonneeBinaire());
									WDObjet hexaResultat=((WDObjet)(new WDChaineU(""))).opPlus(WDAPIDiversSTD.bufferVersHexa(vWD_bufResultatWS));
									WDObjet hexaResultatKt=((WDObjet)(hexaResultat)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt);
									vWD_sCheminWS.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet)(hexaResultatKt))));
									vWD_dataResultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("DemandeModifTelreinitialisation",new WDObjet[]{vWD_bufResultatWS,vWD_sCheminWS}));
									WDObjet codeRetour=vWD_dataResultat.get("nCode");
									if (codeRetour.opEgal(200,0)) {
										vWD_gnNiveauDemande.setValeur(4);
										mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
										mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0x8000);
										mWD_SAI_telReinitialisation.setValeur("");
										mWD_SAI_telReinitialisation.setProp(EWDPropriete.PROP_INDICATION,"Nouveau N° de Téléphone de réinitialisation");
									} else {
										// Code 1333 opens FEN_Redemarrer as a child window. It
										// passes the message held in the project's
										// vWD_gClientConnecte, not the one from this reply.
										if (codeRetour.opEgal(1333,0)) {
											WDObjet sMessageClient=new WDChaineU();
											sMessageClient.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
											WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer,new WDObjet[]{sMessageClient});
										} else {
											// Any other code stays in the label with the failure
											// colour instead of a dialog, unlike step 2.
											mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
											mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0xff);
										}
									}
								} else {
									// Step 4 handles 200 and 211 like step 2, adds the 1333 branch
									// of step 3, and sends any other code to the label. A step
									// value outside 1 to 4 does nothing after the connectivity
									// check.
									if (niveauDemande.opEgal(4,0)) {
										WDObjet vWD_HashKey=new WDBuffer();
										vWD_HashKey.setValeur(WDAPIHash.hashChaine(17,GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage));
										vWD_bufResultatWS.setValeur(WDAPICrypt.crypteStandard(WDAPIChaine.UnicodeVersAnsi(vWD_bufResultatWS),vWD_HashKey,4,2).getDonneeBinaire());
										WDObjet hexaResultat=((WDObjet)(new WDChaineU(""))).opPlus(WDAPIDiversSTD.bufferVersHexa(vWD_bufResultatWS));
										WDObjet hexaResultatKt=((WDObjet)(hexaResultat)).opPlus(GWDPTRESOR_MONEY.getInstance().vWD_Kt);
										vWD_sCheminWS.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet)(hexaResultatKt))));
										vWD_dataResultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE","TRESOR_MONEY_WEB_SERVICE").invoquerMethode("NouveauTelreinitialise",new WDObjet[]{vWD_bufResultatWS,vWD_sCheminWS}));
										WDObjet codeRetour=vWD_dataResultat.get("nCode");
										if (codeRetour.opEgal(200,0)) {
											mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
											mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0x8000);
											mWD_DISP_SansNom1.get(1).setProp(EWDPropriete.PROP_VISIBLE,false);
											mWD_DISP_SansNom1.get(2).setProp(EWDPropriete.PROP_VISIBLE,true);
										} else {
											if (codeRetour.opEgal(211,0)) {
												mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
												mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0xff);
											} else {
												if (codeRetour.opEgal(1333,0)) {
													WDObjet sMessageClient=new WDChaineU();
													sMessageClient.setValeur(GWDPTRESOR_MONEY.getInstance().vWD_gClientConnecte.get("resultat").get("sMessage"));
													WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer,new WDObjet[]{sMessageClient});
												} else {
													mWD_LIB_ResumeOp.setValeur(vWD_dataResultat.get("sMessage"));
													mWD_LIB_ResumeOp.setProp(EWDPropriete.PROP_COULEUR,0xff);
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
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

		}
		/**
		 * First layout cell, holding the entry field and the ANNULER and CONFIRMER buttons. It is
		 * visible until a final step succeeds.
		 */
		class GWDDISP_SansNom1_Cell1 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				// Each child is initialised before being added. The children are members of the
				// enclosing layout, which built them in its constructor.
				mWD_SAI_telReinitialisation.initialiserObjet();
				super.ajouterChamp(mWD_SAI_telReinitialisation);
				mWD_BTN_ANNULER.initialiserObjet();
				super.ajouterChamp(mWD_BTN_ANNULER);
				mWD_BTN_CONFIRMER.initialiserObjet();
				super.ajouterChamp(mWD_BTN_CONFIRMER);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311,117);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
		/**
		 * Button in cell 2. That cell is hidden at init and shown only after step 2 or step 4
		 * returns 200. Its handler closes the window.
		 */
		class GWDBTN_QUITTER extends WDBouton
		{
			/**
			 * [WEDEV] (INITIALISATION) Description du champ 'BTN_QUITTER' (BTN_QUITTER)
			 */
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(getWDFenetreThis());
				super.setQuid(3294496180133166983L);
				super.setChecksum("1349545337");
				super.setNom("BTN_QUITTER");
				super.setType(4);
				super.setBulle("");
				super.setLibelle("QUITTER");
				super.setMenuContextuelSysteme();
				super.setNote("","");
				super.setCurseurSouris(0);
				super.setNavigable(true);
				super.setEtatInitial(0);
				super.setPositionInitiale(8,2);
				super.setTailleInitiale(288,48);
				super.setPlan(0);
				super.setImageEtat(1);
				super.setImageFondEtat(5);
				super.setTailleMin(0,0);
				super.setTailleMax(134217727,134217727);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8,1000,1000,1000,1000,0);
				super.setNumTab(1);
				super.setLettreAppel(65535);
				super.setTypeBouton(3);
				super.setTypeActionPredefinie(0);
				super.setBoutonOnOff(false);
				super.setTauxParallaxe(0,0);
				super.setLibelleVAlign(1);
				super.setLibelleHAlign(5);
				super.setPresenceLibelle(true);
				super.setImage("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Pict_Cancel_16_5@dpi1x.png",0,1,1,null,null,null);
				super.setStyleLibelleRepos(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleSurvol(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setStyleLibelleEnfonce(0xffffff,creerPolice_GEN("Roboto",-8.0,1),0,0x222222);
				super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0x98ff,2.0,2.0,1,1));
				super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe8c6b0,2.0,2.0,1,1));
				super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,0x98ff,0x187f,0xe2e2e2,2.0,2.0,1,1));
				super.setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},8,8,8,8);
				super.setImageFond("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Btn_Cancel@dpi1x.png?E5_3NP_8_8_8_8",1,0,1,1);
				super.setParamAnimationChamp(42,1,200);
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// ferme with no argument closes the current window, ending the flow whatever step
				// was reached.
				WDAPIFenetre.ferme();
			}
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

		}
		/**
		 * Second layout cell, holding only QUITTER. init hides it, and the handler shows it as the
		 * final step succeeds.
		 */
		class GWDDISP_SansNom1_Cell2 extends WDCellule
		{
			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_BTN_QUITTER.initialiserObjet();
				super.ajouterChamp(mWD_BTN_QUITTER);
			}
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setTailleInitiale(311,50);
				super.setVisibleInitial(true);
				super.setTailleMax(0x7fffffff,0x7fffffff);
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}
	}
}
