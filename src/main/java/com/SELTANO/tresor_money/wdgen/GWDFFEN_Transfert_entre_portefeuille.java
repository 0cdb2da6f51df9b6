/*
 * Defines the wallet-to-wallet transfer window: it receives a title and a summary as parameters,
 * builds a label, two buttons and an action bar, and opens in a 320×480 layout. declarerGlobale
 * stores the two parameters as window globals, creerChamps instantiates the controls, and
 * initialiserObjet configures the window and registers each control with it. Closing simply leaves
 * the window. Validating clears the random-number field of the project's shared transfer
 * structure, then opens the operation summary as a child window, passing origin code 6 and the two
 * stored strings unchanged.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Transfert entre portefeuilles ; fermée par le résumé de l'opération (origine 6). Reçoit de l'épargne le titre et le
 * résumé du mouvement chiffré ; VALIDER ouvre le résumé de l'opération (6, titre, résumé).
 */
public class GWDFFEN_Transfert_entre_portefeuille extends WDFenetre
{
	/**
	 * The control fields stay null until creerChamps runs; initialiserObjet dereferences all four,
	 * so creerChamps must be called first.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDLIB_Titre mWD_LIB_Titre;
	public GWDBTN_Fermer mWD_BTN_Fermer;
	public GWDBTN_Valider mWD_BTN_Valider;
	/**
	 * Holds the unallocated marker until declarerGlobale replaces it with the first parameter; the
	 * Valider handler forwards whatever it holds at click time.
	 */
	public WDObjet vWD_gsTitre = WDVarNonAllouee.ref;
	public WDObjet vWD_gsResume = WDVarNonAllouee.ref;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Transfert_entre_portefeuille.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// Returns the window instance held by the project singleton, so the activity always
			// shows that shared window rather than a new one.
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Transfert_entre_portefeuille;
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] parametres)
	{
		super.declarerGlobale(parametres,0,2);
		// A null parameter array becomes an empty one, so the length checks below never
		// dereference null.
		WDObjet []pRef=(parametres!=null)?parametres:new WDObjet[0];
		int pL=pRef.length;
		vWD_gsTitre=(0<pL?pRef[0]:null);
		super.ajouterVariableGlobale("gsTitre", vWD_gsTitre);
		vWD_gsResume=(1<pL?pRef[1]:null);
		super.ajouterVariableGlobale("gsResume", vWD_gsResume);
		// The positions 1 and 2 are one-based and match array indices 0 and 1 used above.
		vWD_gsTitre=WDParametre.traiterParametre(vWD_gsTitre,1,false,16);
		vWD_gsResume=WDParametre.traiterParametre(vWD_gsResume,2,false,16);
	}
	@Override
	protected void creerChamps()
	{
		// Only creates the objects; each one is configured later, when initialiserObjet calls its
		// own initialiserObjet.
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_LIB_Titre=new GWDLIB_Titre();
		mWD_BTN_Fermer=new GWDBTN_Fermer();
		mWD_BTN_Valider=new GWDBTN_Valider();
	}
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945414417L);
		super.setChecksum("979763927");
		super.setNom("FEN_Transfert_entre_portefeuille");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// The 320-wide window fits the children's horizontal layout: the label spans 8 + 304 + 8
		// and each button spans 10 + 300 + 10.
		super.setTailleInitiale(320,480);
		super.setTitre("Transfert entre portefeuilles");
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
		// Window listeners are set up before any child is added; the override below registers
		// none.
		activerEcoute();
		// Each child is configured before it is handed to ajouter, so the window only ever holds
		// fully initialised controls.
		mWD_LIB_Titre.initialiserObjet();
		super.ajouter("LIB_Titre", mWD_LIB_Titre);
		mWD_BTN_Fermer.initialiserObjet();
		super.ajouter("BTN_Fermer", mWD_BTN_Fermer);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_ACTB_ActionBar.initialiserObjet();
		// The action bar is attached through its own method, not through ajouter like the three
		// other controls.
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		// Called last, once every child and the action bar are registered.
		super.terminerInitialisation();
	}
	/**
	 * Left empty, so the window itself listens to no events; only the two buttons react to input.
	 */
	@Override
	public void activerEcoute()
	{
	}
	@Override
	public IWDEnsembleElement getEnsemble()
	{
		// Both getEnsemble and getProjet return the same project singleton that also owns this
		// window instance.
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
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Binds the bar to the enclosing window through the outer-class reference, the same
			// way the three controls do.
			super.setFenetre(GWDFFEN_Transfert_entre_portefeuille.this.getWDFenetreThis());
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
	class GWDLIB_Titre extends WDLibelle
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// Inner classes reach the enclosing window through Outer.this, which is why they are
			// declared non-static.
			super.setFenetre(GWDFFEN_Transfert_entre_portefeuille.this.getWDFenetreThis());
			super.setQuid(2331206053945764597L);
			super.setChecksum("867596480");
			super.setNom("LIB_Titre");
			super.setType(3);
			super.setBulle("");
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Transfert entre portefeuilles");
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setEtatInitial(0);
			// The label occupies y 10 to 70, leaving a 10-unit gap before the Fermer button at y
			// 80.
			super.setPositionInitiale(8,10);
			super.setTailleInitiale(304,60);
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
		/**
		 * The label registers no listeners, so it has no click behaviour.
		 */
		public void activerEcoute()
		{
		}
	}
	class GWDBTN_Fermer extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Transfert_entre_portefeuille.this.getWDFenetreThis());
			super.setQuid(2331206053945111346L);
			super.setChecksum("1514733199");
			super.setNom("BTN_Fermer");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("Fermer");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Fermer spans y 80 to 124, and Valider starts at y 134, keeping the same 10-unit gap
			// as above.
			super.setPositionInitiale(10,80);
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
			// Enables click listening so that taps reach clicSurBoutonGauche below.
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			// The base click handling runs before the window is closed.
			super.clicSurBoutonGauche();
			// Closes without passing anything back, so the title and summary received by the
			// window are dropped.
			WDAPIFenetre.ferme();
		}
	}
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Transfert_entre_portefeuille.this.getWDFenetreThis());
			super.setQuid(2331206053945111347L);
			super.setChecksum("1514733201");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			// Placed directly below Fermer with the same width and height, so the two buttons
			// stack with matching dimensions.
			super.setPositionInitiale(10,134);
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
			// Without this click listener, the Valider handler below would never run.
			super.activerEcouteurClic();
		}
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// CalCulCommission (types 5 et 6) garde le mouvement sous nEntier, que le choix du portefeuille envoie à 0
			GWDPTRESOR_MONEY.vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire.setValeur(0);
			// The summary receives origin 6 followed by the title and summary exactly as this
			// window got them; if a parameter was missing, the corresponding processed null value
			// is forwarded.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDObjet[] {new WDEntier4(6), vWD_gsTitre, vWD_gsResume});
		}
	}
}
