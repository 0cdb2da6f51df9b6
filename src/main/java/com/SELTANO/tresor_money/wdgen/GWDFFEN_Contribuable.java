/*
 * Collects a tax link identifier and an amount in two input fields. When both pass the check, it
 * stores them in the shared vWD_gstTaxeAPayer record and opens FEN_InfoComptes as a child window
 * with the integer 11. The window takes no parameters, so there is no declarerGlobale or init
 * override; creerChamps instantiates the controls and initialiserObjet configures and attaches
 * them. Validation and storage happen only in the validate button's click handler, so nothing
 * reaches the shared record until it is pressed, while cancel simply closes.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Paiement d'une taxe : identifiant de la liaison et montant, puis choix du portefeuille (origine 11).
 */
public class GWDFFEN_Contribuable extends WDFenetre
{
	/**
	 * These stay null until creerChamps assigns them. The validate handler reads both input fields
	 * through these references.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDSAI_IdLiaisonTaxe mWD_SAI_IdLiaisonTaxe;
	public GWDSAI_MontantTaxe mWD_SAI_MontantTaxe;
	public GWDBTN_Valider mWD_BTN_Valider;
	public GWDBTN_Annuler mWD_BTN_Annuler;

	/**
	 * Activité permettant d'afficher la fenêtre FEN_Contribuable.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPTRESOR_MONEY.getInstance().mWD_FEN_Contribuable;
		}
	}

	@Override
	protected void creerChamps()
	{
		// Instantiation only. initialiserObjet dereferences each of these fields, so this must run
		// first.
		mWD_ACTB_ActionBar=new GWDACTB_ActionBar();
		mWD_SAI_IdLiaisonTaxe=new GWDSAI_IdLiaisonTaxe();
		mWD_SAI_MontantTaxe=new GWDSAI_MontantTaxe();
		mWD_BTN_Valider=new GWDBTN_Valider();
		mWD_BTN_Annuler=new GWDBTN_Annuler();
	}
	@Override
	public void initialiserObjet()
	{
		super.setQuid(2331206053945493603L);
		super.setChecksum("540119663");
		super.setNom("FEN_Contribuable");
		super.setType(1);
		super.setBulle("");
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("","");
		super.setCouleur(0);
		super.setCouleurFond(0xffffff);
		super.setPositionInitiale(0,0);
		// Same 320 by 480 frame as FEN_CodeBarreReference. Controls are placed 10 units from the
		// left and 300 wide, ending at 310.
		super.setTailleInitiale(320,480);
		super.setTitre("Taxes");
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
		// Empty at window level, so only the two buttons listen for events.
		activerEcoute();
		// Controls are configured and then registered by name: id field, amount field, validate,
		// cancel. The action bar comes last through ajouterActionBar, and terminerInitialisation
		// runs once all are attached.
		mWD_SAI_IdLiaisonTaxe.initialiserObjet();
		super.ajouter("SAI_IdLiaisonTaxe", mWD_SAI_IdLiaisonTaxe);
		mWD_SAI_MontantTaxe.initialiserObjet();
		super.ajouter("SAI_MontantTaxe", mWD_SAI_MontantTaxe);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider", mWD_BTN_Valider);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler", mWD_BTN_Annuler);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}
	@Override
	public void activerEcoute()
	{
	}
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
	 * Action bar with the left button on and the right button off, bound to this window.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Contribuable.this.getWDFenetreThis());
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
	 * Input for the tax link identifier at 10,10, 300 by 48. Its value is read only by the
	 * validate handler.
	 */
	class GWDSAI_IdLiaisonTaxe extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Contribuable.this.getWDFenetreThis());
			super.setQuid(2331206053945989735L);
			super.setRectLibelle(0,2,2,44);
			super.setRectCompPrincipal(2,2,298,44);
			super.setChecksum("1673636736");
			super.setNom("SAI_IdLiaisonTaxe");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,10);
			super.setTailleInitiale(300,48);
			// Starts with an empty initial value; the only check on it is the validate handler's
			// comparison with 0.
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
			// Hint text for the identifier; the amount field uses "Montant" instead.
			super.setIndication("N° de la taxe");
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
		 * Input fields subscribe to no events; their content is read on validation only.
		 */
		public void activerEcoute()
		{
		}
	}
	/**
	 * Amount input at 10,64, directly below the identifier field, which ends at 10+48=58, leaving
	 * 6 units between them. Its settings match the identifier field apart from position, name,
	 * identifiers and hint.
	 */
	class GWDSAI_MontantTaxe extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Contribuable.this.getWDFenetreThis());
			super.setQuid(2331206053945322088L);
			super.setRectLibelle(0,2,2,44);
			super.setRectCompPrincipal(2,2,298,44);
			super.setChecksum("1416118084");
			super.setNom("SAI_MontantTaxe");
			super.setType(20001);
			super.setBulle("");
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setTaille(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,64);
			super.setTailleInitiale(300,48);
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
	 * Validate button at 10,120, 300 by 44. The amount field ends at 112, leaving 8 units above
	 * it.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Contribuable.this.getWDFenetreThis());
			super.setQuid(2331206053945038002L);
			super.setChecksum("1593272222");
			super.setNom("BTN_Valider");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("VALIDER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,120);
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
			// Click listening is enabled for this button, which is how the handler below gets
			// called.
			super.activerEcouteurClic();
		}
		/**
		 * Guards first, then writes shared state, then navigates. If either field is less than or
		 * equal to 0, the user is told and the method returns with the global record untouched;
		 * for example, id 3 with amount 0 stops here. Otherwise both values are written into
		 * vWD_gstTaxeAPayer and FEN_InfoComptes opens as a child with 11 as its only parameter.
		 * This window is not closed here.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			// The base click handling runs before the checks, so it happens even when validation
			// fails.
			super.clicSurBoutonGauche();
			// The || stops at the first failing field, so the amount is not compared when the
			// identifier already fails. One shared message covers both cases.
			if (mWD_SAI_IdLiaisonTaxe.opInfEgal(0) || mWD_SAI_MontantTaxe.opInfEgal(0)) {
				WDAPIDialogue.info("Veuillez saisir la taxe et le montant");
				return;
			}
			// Members are fetched by string name, so these spellings, including the lowercase t in
			// nMontanttaxe, must match the record's definition.
			GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nIdLiaisonTaxe").setValeur(mWD_SAI_IdLiaisonTaxe);
			GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nMontanttaxe").setValeur(mWD_SAI_MontantTaxe);
			// 11 is the only value this form ever sends as FEN_InfoComptes's first parameter.
			WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDObjet[] {new WDEntier4(11)});
		}
	}
	/**
	 * Cancel button at 10,170, 6 units under the validate button's bottom edge at 164.
	 */
	class GWDBTN_Annuler extends WDBouton
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setFenetre(GWDFFEN_Contribuable.this.getWDFenetreThis());
			super.setQuid(2331206053945471828L);
			super.setChecksum("1944677876");
			super.setNom("BTN_Annuler");
			super.setType(4);
			super.setBulle("");
			super.setLibelle("ANNULER");
			super.setMenuContextuelSysteme();
			super.setNote("","");
			super.setCurseurSouris(0);
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(10,170);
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
		 * Closes the window without touching vWD_gstTaxeAPayer, so any values stored by an earlier
		 * validation remain in the shared record.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ferme();
		}
	}
}
