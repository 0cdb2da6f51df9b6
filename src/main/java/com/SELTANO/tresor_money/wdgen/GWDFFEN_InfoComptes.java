/*
 * Shows the user's wallets, one row each with name, account number, balance and profile, read from
 * the TabSolde array on the project singleton's vWD_soldelocal. The same list is also used to pick
 * a wallet for one of several web-service operations, chosen by the Origine parameter.
 * declarerGlobale stores that parameter, creerChamps instantiates the child controls,
 * initialiserObjet configures the window and attaches them, and init fills the repeated zone and
 * sets title and header text. Selecting a row runs selectionLigne, which records the chosen
 * entry's nNumero in the shared global vWD_gnNumTableauCompteUtilise and then branches on Origine.
 * The refresh callback raffraichissementPTR rebuilds the rows the same way init does. Most state
 * is read from and written to static globals of GWDPTRESOR_MONEY, so other windows see the values
 * this one leaves behind.
 */
package com.SELTANO.tresor_money.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.superchamp.WDSuperChamp;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ws.WDWSClientJNI;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WDXSDEntiteJNI;

public class GWDFFEN_InfoComptes
  extends WDFenetre
{
  /**
   * Action bar child; creerChamps creates it and initialiserObjet attaches it with
   * ajouterActionBar rather than ajouter.
   */
  public GWDACTB_ActionBar mWD_ACTB_ActionBar;
  /**
   * Header super-control: a background image plus the LIB_DetailAction label, whose text init,
   * raffraichissementPTR and the session-expiry path overwrite.
   */
  public GWDSC_SansNom1 mWD_SC_SansNom1;
  /**
   * Repeated zone holding one row per TabSolde entry; its selectionLigne override holds all the
   * per-operation logic.
   */
  public GWDZR_TabSolde mWD_ZR_TabSolde;
  /**
   * Starts as the unallocated reference and is replaced in declarerGlobale. Value 1 means plain
   * consultation; values 2 to 13 each select an operation branch in selectionLigne, and any other
   * value greater than 1 only records the chosen wallet.
   */
  public WDObjet vWD_Origine = WDVarNonAllouee.ref;
  
  @Override
  public void declarerGlobale(WDObjet[] paramArrayOfWDObjet)
  {
    super.declarerGlobale(paramArrayOfWDObjet, 1, 1);
    // A null parameter array is treated the same as an empty one, so the window can be opened with
    // no arguments at all.
    int k = paramArrayOfWDObjet != null ? paramArrayOfWDObjet.length : 0;
    if (k > 0)
    {
      // Only the first argument is read; any further arguments are ignored here.
      vWD_Origine = paramArrayOfWDObjet[0];
    }
    else
    {
      // With no argument the field becomes null before registration, instead of keeping the
      // unallocated reference from its initializer.
      vWD_Origine = null;
    }
    // Registration under the name "Origine" happens with the raw argument. Only afterwards is the
    // field reassigned to the value returned by traiterParametre, so init and selectionLigne
    // compare against that returned value.
    super.ajouterVariableGlobale("Origine", vWD_Origine);
    vWD_Origine = WDParametre.traiterParametre(vWD_Origine, 1, false, 8);
  }
  
  @Override
  public void init()
  {
    // Base initialisation runs first so the child controls are ready before the zone is cleared
    // and refilled below.
    super.init();
    // Rows are removed before any new ones are added, so a repeated call does not append a second
    // copy of every wallet.
    WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_TabSolde);
    // The returned instance is discarded; here and throughout the file the getInstance call only
    // precedes a read of a static field of GWDPTRESOR_MONEY.
    GWDPTRESOR_MONEY.getInstance();
    // nResultat equal to 1333 is handled as an expired session: the header shows the expiry text
    // and the Redemarrer child window opens with an empty string. In that case the list stays
    // empty, the title is not changed and the selected-wallet global is not reset.
    if (GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal(1333, 0))
    {
      WDObjet message = new WDChaineU();
      message.setValeur("Votre session de l'application a expir\u00e9 car elle est rest\u00e9e inactive pendant les 10 derni\u00e8res minutes.\r\n\r\nVous devez vous reconnecter \u00e0 l'application pour continuer ");
      mWD_SC_SansNom1.mWD_LIB_DetailAction.setValeur(message);
      WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] { new WDChaineU("") });
    }
    else
    {
      IWDParcours parcours = null;
      try
      {
        GWDPTRESOR_MONEY.getInstance();
        // The traversal variable is created from TabSolde itself so its type matches the array's
        // elements and its fields can be read by name in the loop.
        WDObjet element = WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"));
        GWDPTRESOR_MONEY.getInstance();
        parcours = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), element, null, null, null, 0, 2);
        // Each iteration appends one row, so the rows end up in the order the traversal visits
        // TabSolde; selectionLigne for Origine 1 relies on that order when it uses the selected
        // row index to index TabSolde.
        while (parcours.testParcours())
        {
          // One tab-separated string per row; its four pieces line up with the four attributes
          // registered in initialiserSousObjets (name, number, balance, profile). For example, an
          // entry with sNomCompte "Courant", sNumCompte "0042" and sProfile "P1" gives
          // "Portefeuille : Courant", "N° du compte : 0042", "Solde : " plus the formatted Solde
          // plus " Frs", and "P1".
          WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_TabSolde,
              ((WDObjet) new WDChaineU("Portefeuille : "))
              .opPlus(parcours.getVariableParcours().get("sNomCompte")).opPlus("\t")
              .opPlus("N\u00b0 du compte : ").opPlus(parcours.getVariableParcours().get("sNumCompte"))
              .opPlus("\t").opPlus("Solde : ")
              .opPlus(WDAPINum.numeriqueVersChaine(parcours.getVariableParcours().get("Solde"), "5.0fs"))
              .opPlus(" Frs").opPlus("\t").opPlus(parcours.getVariableParcours().get("sProfile"))
              .getString());
        }
      }
      finally
      {
        // The finally block ends the traversal even if building a row throws; parcours is null
        // only if creating the traversal itself failed.
        if (parcours != null) {
          parcours.finParcours();
        }
      }
      GWDPTRESOR_MONEY.getInstance();
      // Clearing the shared selected-wallet number on every open keeps a value left by an earlier
      // operation from being reused before the user picks a row.
      GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise.setValeur(0);
      // Origine 1 is consultation mode with a read-only title and header; every other value turns
      // the window into a wallet picker. The title is set through the project's reference to this
      // window, the same object WDActiviteFenetre returns.
      if (vWD_Origine.opEgal(1, 0))
      {
        GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes.setProp(EWDPropriete.PROP_TITRE, "Solde de vos portefeuilles");
        mWD_SC_SansNom1.mWD_LIB_DetailAction.setValeur("Liste et solde de vos portefeuilles");
      }
      else
      {
        GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes.setProp(EWDPropriete.PROP_TITRE, "SELECTION DU PORTEFEUILLE");
        mWD_SC_SansNom1.mWD_LIB_DetailAction.setValeur("Veuillez s\u00e9lectionner le portefeuille \u00e0 utiliser pour cette op\u00e9ration");
      }
    }
  }
  
  @Override
  protected void creerChamps()
  {
    // Children must exist before initialiserObjet calls their own initialiserObjet and attaches
    // them; creation order here does not matter because none of these constructors reads another
    // child.
    mWD_ZR_TabSolde = new GWDZR_TabSolde();
    mWD_SC_SansNom1 = new GWDSC_SansNom1();
    mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
  }
  
  @Override
  public void initialiserObjet()
  {
    // Window-level settings follow; they are fixed values passed to the base window and are not
    // changed by any other code here.
    super.setQuid(3329029396262537154L);
    super.setChecksum("1100261348");
    super.setNom("FEN_InfoComptes");
    super.setType(1);
    super.setBulle("");
    super.setMenuContextuelSysteme();
    super.setCurseurSouris(0);
    super.setNote("", "");
    super.setCouleur(0);
    super.setCouleurFond(16777215);
    super.setPositionInitiale(0, 0);
    super.setTailleInitiale(320, 504);
    super.setTitre("LISTE DES PORTEFEUILLES");
    super.setTailleMin(-1, -1);
    super.setTailleMax(20000, 20000);
    super.setVisibleInitial(true);
    super.setPositionFenetre(1);
    // The window is marked persistent, which is one more reason init starts by emptying the
    // repeated zone.
    super.setPersistant(true);
    super.setGFI(true);
    super.setAnimationFenetre(0);
    super.setImageFond("", 3, 0, 1);
    super.setCouleurTexteAutomatique(-201326592);
    super.setCouleurBarreSysteme(-16777215);
    super.setCopieEcranAutorisee(true);
    // activerEcoute is empty for the window, so this call registers no listener at window level;
    // the zone enables its own selection listener.
    activerEcoute();
    // Each child is initialised before it is attached, and terminerInitialisation runs only after
    // all three are in place.
    mWD_ZR_TabSolde.initialiserObjet();
    super.ajouter("ZR_TabSolde", mWD_ZR_TabSolde);
    mWD_SC_SansNom1.initialiserObjet();
    super.ajouter("SC_SansNom1", mWD_SC_SansNom1);
    mWD_ACTB_ActionBar.initialiserObjet();
    super.ajouterActionBar(mWD_ACTB_ActionBar);
    super.terminerInitialisation();
  }
  
  @Override
  public WDProjet getProjet()
  {
    // getProjet and getEnsemble both return the project singleton, which is also where this
    // window's own instance is stored as mWD_FEN_InfoComptes.
    return GWDPTRESOR_MONEY.getInstance();
  }
  
  @Override
  public IWDEnsembleElement getEnsemble()
  {
    return GWDPTRESOR_MONEY.getInstance();
  }
  
  @Override
  public void activerEcoute() {}
  
  /**
   * The following overrides return constants read by the base window for action bar, system bar,
   * data context, template and display behaviour; none depends on instance state.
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
    // Names the visual template applied to the window; the zone's plus/minus image path refers to
    // the same template.
    return "210 MATERIAL DESIGN ORANGE#WM";
  }
  
  @Override
  public boolean isAvecAscenseurAuto()
  {
    return false;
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
   * Inner class so it can reach the enclosing window through GWDFFEN_InfoComptes.this when binding
   * itself in initialiserObjet.
   */
  class GWDACTB_ActionBar
    extends WDActionBar
  {
    GWDACTB_ActionBar() {}
    
    @Override
    public void initialiserObjet()
    {
      super.initialiserObjet();
      // The action bar is bound to the enclosing window before its buttons and styles are
      // configured.
      super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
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
   * Activity wrapper: instead of building a window it returns the instance held by the project
   * singleton, so the screen and every getInstance().mWD_FEN_InfoComptes reference in this file
   * point at the same object.
   */
  public static class WDActiviteFenetre
    extends WDActivite
  {
    @Override
    protected WDFenetre getFenetre()
    {
      return GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes;
    }
  }
  
  /**
   * Header composite; its two children are created as field initializers, so they already exist
   * when initialiserSousObjets runs.
   */
  class GWDSC_SansNom1
    extends WDSuperChamp
  {
    public GWDIMG_SansNom1 mWD_IMG_SansNom1 = new GWDIMG_SansNom1();
    public GWDLIB_DetailAction mWD_LIB_DetailAction = new GWDLIB_DetailAction();
    
    GWDSC_SansNom1() {}
    
    @Override
    public void activerEcoute() {}
    
    @Override
    public void initialiserObjet()
    {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
      super.setQuid(3381737660109108917L);
      super.setChecksum("1095489137");
      super.setNom("SC_SansNom1");
      super.setType(40);
      super.setBulle("");
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setNumTab(1);
      super.setEtatInitial(0);
      super.setPositionInitiale(0, -1);
      super.setTailleInitiale(322, 127);
      super.setValeurInitiale("");
      super.setPlan(0);
      super.setTailleMin(0, 0);
      super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
      super.setVisibleInitial(true);
      super.setAltitude(2);
      super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
      super.setPersistant(false);
      super.setTailleUtile(322, 127);
      super.setTauxParallaxe(0, 0);
      super.setCouleurTexteAutomatique(-16777215);
      super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 1, 1), 0, 0, 0, 0);
      // activerEcoute is empty here, so the super-control reacts to no events of its own.
      activerEcoute();
      // Sub-controls are initialised and attached before terminerInitialisation so the composite
      // is complete when the base finalises it.
      initialiserSousObjets();
      super.terminerInitialisation();
    }
    
    @Override
    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
      // The image is added before the label, and its altitude 1 against the label's altitude 2
      // keeps the text drawn above the background.
      mWD_IMG_SansNom1.initialiserObjet();
      super.ajouter("IMG_SansNom1", mWD_IMG_SansNom1);
      mWD_LIB_DetailAction.initialiserObjet();
      super.ajouter("LIB_DetailAction", mWD_LIB_DetailAction);
    }
    
    /**
     * Background image of the header, sized to the full 322 by 127 super-control.
     */
    class GWDIMG_SansNom1
      extends WDChampImage
    {
      GWDIMG_SansNom1() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3381738214161264394L);
        super.setChecksum("1096848967");
        super.setNom("IMG_SansNom1");
        super.setType(30001);
        super.setBulle("");
        super.setLibelle("");
        super.setMenuContextuelSysteme();
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setNavigable(false);
        super.setEtatInitial(0);
        super.setPositionInitiale(-1, -1);
        super.setTailleInitiale(322, 127);
        super.setValeurInitiale("C:\\Mes Projets Mobile\\TRESOR MONEY\\ArrierePlanTresor.png");
        super.setPlan(0);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(1);
        super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
        super.setTransparence(1);
        super.setParamImage(2097155, 0, true, 100);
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
    }
    
    /**
     * Label whose value carries the header text; init and raffraichissementPTR replace it
     * depending on Origine or session state, so its initial text is empty.
     */
    class GWDLIB_DetailAction
      extends WDLibelle
    {
      GWDLIB_DetailAction() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3334173328076895256L);
        super.setChecksum("903894634");
        super.setNom("LIB_DetailAction");
        super.setType(3);
        super.setBulle("");
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU("0"));
        super.setLibelle("");
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setEtatInitial(0);
        super.setPositionInitiale(3, 16);
        super.setTailleInitiale(314, 106);
        super.setPlan(0);
        super.setCadrageHorizontal(1);
        super.setCadrageVertical(1);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(2);
        super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
        super.setEllipse(0);
        super.setTauxParallaxe(0, 0);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(16777215, -1, creerPolice_GEN("Roboto", -7.0D, 0), 3, 0, 2236962, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
        super.setParamAnimationChamp(34, 30, 0);
        super.setParamAnimationChamp(42, 1, 200);
        // With this setting a zero value is shown blank rather than as a digit.
        super.setMiseABlancSiZero(true);
        activerEcoute();
        super.terminerInitialisation();
      }
    }
  }
  
  /**
   * Repeated zone listing the wallets; its rows are filled by init and raffraichissementPTR, and
   * selecting one runs selectionLigne.
   */
  class GWDZR_TabSolde
    extends WDZoneRepetee
  {
    /**
     * The four attribute fields bind one label each; the label fields below are created at
     * construction so the attributes can reference them during initialiserSousObjets.
     */
    public GWDATT_Attribut1 mWD_ATT_Attribut1 = new GWDATT_Attribut1();
    public GWDATT_Attribut3 mWD_ATT_Attribut3 = new GWDATT_Attribut3();
    public GWDATT_Attribut4 mWD_ATT_Attribut4 = new GWDATT_Attribut4();
    public GWDATT_Profil mWD_ATT_Profil = new GWDATT_Profil();
    public GWDLIB_NomDuCompte mWD_LIB_NomDuCompte = new GWDLIB_NomDuCompte();
    public GWDLIB_NumCompte mWD_LIB_NumCompte = new GWDLIB_NumCompte();
    public GWDLIB_Solde mWD_LIB_Solde = new GWDLIB_Solde();
    public GWDLIB_Profille mWD_LIB_Profille = new GWDLIB_Profille();
    
    GWDZR_TabSolde() {}
    
    @Override
    public void activerEcoute()
    {
      // Enabling the selection listener is what makes the framework call selectionLigne when a row
      // is tapped; the attribute classes call this method again during their own initialisation.
      super.activerEcouteurSelection();
    }
    
    @Override
    public void initialiserObjet()
    {
      super.initialiserObjet();
      super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
      // Row rectangle of 320 by 105; setParamAffichage below repeats the same row size.
      super.setRectCompPrincipal(0, 0, 320, 105);
      super.setQuid(3329030036220743098L);
      super.setChecksum("1102994008");
      super.setNom("ZR_TabSolde");
      super.setType(30);
      super.setBulle("");
      super.setLibelle("Zone r\u00e9p\u00e9t\u00e9e");
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setCurseurSouris(0);
      super.setNavigable(true);
      super.setEtatInitial(1);
      super.setPositionInitiale(0, 126);
      super.setTailleInitiale(320, 378);
      super.setValeurInitiale("");
      super.setPlan(0);
      super.setTailleMin(0, 0);
      super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
      super.setVisibleInitial(true);
      super.setAltitude(1);
      super.setAncrageInitial(10, 1000, 1000, 1000, 1000, 0);
      super.setNumTab(2);
      super.setModeAscenseur(1, 1);
      super.setModeSelection(99);
      super.setSaisieEnCascade(false);
      super.setLettreAppel(65535);
      super.setEnregistrementSortieLigne(true);
      super.setPersistant(false);
      super.setParamAffichage(0, 0, 1, 320, 105);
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
      super.setPullToRefresh("", -1);
      super.setCouleurCellule(-1, 15987700, 2171169, 8441087, 16777215);
      super.setImagePlusMoins("C:\\Mes Projets Mobile\\TRESOR MONEY\\Gabarits\\WM\\210 Material Design Orange\\Material Design Orange_Break_Pict@dpi1x.png?E2_4O");
      activerEcoute();
      // Sub-objects are initialised before terminerInitialisation so attributes and labels exist
      // when the zone is finalised.
      initialiserSousObjets();
      super.terminerInitialisation();
    }
    
    @Override
    public void initialiserSousObjets()
    {
      super.initialiserSousObjets();
      // Attributes are registered in this order, name, number, balance, profile, and that order is
      // what the tab-separated strings in init and raffraichissementPTR follow.
      mWD_ATT_Attribut1.initialiserObjet();
      super.ajouterAttributZR(mWD_ATT_Attribut1);
      mWD_ATT_Attribut3.initialiserObjet();
      super.ajouterAttributZR(mWD_ATT_Attribut3);
      mWD_ATT_Attribut4.initialiserObjet();
      super.ajouterAttributZR(mWD_ATT_Attribut4);
      mWD_ATT_Profil.initialiserObjet();
      super.ajouterAttributZR(mWD_ATT_Profil);
      // Labels are attached after the attributes, each under the name used to look it up.
      mWD_LIB_NomDuCompte.initialiserObjet();
      super.ajouterChamp("LIB_NomDuCompte", mWD_LIB_NomDuCompte);
      mWD_LIB_NumCompte.initialiserObjet();
      super.ajouterChamp("LIB_NumCompte", mWD_LIB_NumCompte);
      mWD_LIB_Solde.initialiserObjet();
      super.ajouterChamp("LIB_Solde", mWD_LIB_Solde);
      mWD_LIB_Profille.initialiserObjet();
      super.ajouterChamp("LIB_Profille", mWD_LIB_Profille);
      // Runs last, once all explicit attributes and controls are registered.
      creerAttributAuto();
    }
    
    @Override
    public void selectionLigne()
    {
      // The base handling runs before any branch, so the selection is already recorded when
      // listeSelect reads it below.
      super.selectionLigne();
      GWDPTRESOR_MONEY.getInstance();
      // Nothing happens unless TabSolde holds more than one entry: with zero or one wallet a tap
      // neither opens the detail window nor records a wallet for an operation.
      if (GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").getProp(EWDPropriete.PROP_OCCURRENCE).opSup(1))
      {
        if (GWDFFEN_InfoComptes.this.vWD_Origine.opEgal(1, 0))
        {
          WDObjet numCompte = new WDChaineU();
          GWDPTRESOR_MONEY.getInstance();
          // listeSelect gives the selected row index, which is used directly as the TabSolde
          // index; that works because the rows were appended in the order the traversal visited
          // TabSolde. Number and name are copied into new strings before being passed on.
          numCompte.setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(WDAPIListe.listeSelect(this)).get("sNumCompte"));
          WDObjet nomCompte = new WDChaineU();
          GWDPTRESOR_MONEY.getInstance();
          nomCompte.setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(WDAPIListe.listeSelect(this)).get("sNomCompte"));
          // Consultation mode opens the barcode/reference child with the account number, the
          // account name and a caption about copying the number to the clipboard.
          WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_CodeBarreReference,
              new WDObjet[] { numCompte, nomCompte, new WDChaineU("Copier le N\u00b0 de compte dans\r\nle presse papier") });
        }
        else if (GWDFFEN_InfoComptes.this.vWD_Origine.opSup(1))
        {
          GWDPTRESOR_MONEY.getInstance();
          WDObjet numTableauCompte = GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise;
          GWDPTRESOR_MONEY.getInstance();
          // Every operation branch below reads the chosen wallet from this shared global, which
          // holds the entry's nNumero field, not the row index.
          numTableauCompte.setValeur(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").get(WDAPIListe.listeSelect(this)).get("nNumero"));
          // The next window title and the hourglass are set before any branch starts, so both
          // already apply to the network calls that follow.
          WDAPIFenetre.titreSuivant("Veuillez patienter");
          WDAPIDivers.sablier();
          // The origin tells which operation asked for the account selection
          WDObjet origine = GWDFFEN_InfoComptes.this.vWD_Origine;
          IWDParcours parcours = null;
          if (origine.opEgal(2, 0))
          {
            // Without a connection the branch stops with an information dialog and nothing is
            // sent; vWD_gnNumTableauCompteUtilise has already been set above.
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIDialogue.info("Vous n'avez pas acc\u00e8s a internet");
              return;
            }
            // Runs the basket-sum query and copies its totalmontant column into the shared
            // vWD_nMontanTotal before the basket is read row by row.
            WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("req_sommepanier"), new WDEntier4(0));
            GWDPTRESOR_MONEY.getInstance();
            GWDPTRESOR_MONEY.vWD_nMontanTotal.setValeur(WDAPIHF.getFichierSansCasseNiAccent("req_sommepanier").getRubriqueSansCasseNiAccent("totalmontant"));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            WDObjet parametrePaiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParametrePaiement"));
            WDObjet paiement = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STUnPaiementNatRecette"));
            // montant is a 64-bit integer and quantite a 32-bit one; their product is written into
            // each payment line.
            WDObjet montant = new WDEntier8();
            WDObjet quantite = new WDEntier4();
            try
            {
              // Iterates the panier file; each row fills the same paiement instance and appends it
              // to ListePaiement.
              parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("panier"), null, true);
              while (parcours.testParcours())
              {
                montant.setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("montant"));
                quantite.setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("quantite"));
                paiement.get("nIdNatureRecette").setValeur(WDAPIHF.getFichierSansCasseNiAccent("panier").getRubriqueSansCasseNiAccent("idnaturerecette"));
                paiement.get("nQuantite").setValeur(quantite);
                // Line amount is unit amount times quantity; for example montant 250 and quantite
                // 4 give nMontant 1000.
                paiement.get("nMontant").setValeur(montant.opMult(quantite));
                WDAPITableau.tableauAjoute(parametrePaiement.get("ListePaiement"), paiement);
              }
            }
            finally
            {
              // The file traversal is closed in finally so an exception while reading rows does
              // not leave it open.
              if (parcours != null) {
                parcours.finParcours();
              }
            }
            WDObjet numeroTableau = parametrePaiement.get("NumeroTableau");
            GWDPTRESOR_MONEY.getInstance();
            // The chosen wallet number goes into NumeroTableau before the sCdt string is built,
            // because that string appends NumeroTableau at its end.
            numeroTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            WDObjet cdt = parametrePaiement.get("sCdt");
            // Arrays here are indexed from 1, so the sCdt input uses only the first payment line's
            // nIdNatureRecette and nMontant, followed by vWD_Kt and NumeroTableau.
            WDObjet chaineCdt = ((WDObjet) new WDChaineU(""))
                .opPlus(parametrePaiement.get("ListePaiement").get(1).get("nIdNatureRecette")).opPlus("")
                .opPlus(parametrePaiement.get("ListePaiement").get(1).get("nMontant")).opPlus("");
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt).opPlus(parametrePaiement.get("NumeroTableau"))));
            // CalCulComPC receives the whole parameter structure; its reply fills resultat, whose
            // stResult.nCode selects the branch below.
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CalCulComPC", parametrePaiement));
            WDObjet code = resultat.get("stResult").get("nCode");
            // 200 opens the operation summary with mode 1, the returned title and the returned
            // summary text.
            if (code.opEgal(200, 0))
            {
              WDObjet resume = new WDChaineU();
              resume.setValeur(resultat.get("sResumeOpe"));
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation,
                  new WDObjet[] { new WDEntier4(1), ((WDObjet) new WDChaineU("")).opPlus(resultat.get("sTitre")), resume });
            }
            else if (code.opEgal(1333, 0))
            {
              WDObjet message = new WDChaineU();
              GWDPTRESOR_MONEY.getInstance();
              message.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] { message });
            }
            else
            {
              // For any other code the code itself is the first dialog string, followed by the
              // title and the server message.
              WDAPIDialogue.info(resultat.get("stResult").get("nCode").getString(),
                  new String[] { resultat.get("sTitre").opPlus("\r\n").opPlus(resultat.get("stResult").get("sMessage")).getString() });
            }
          }
          else if (origine.opEgal(3, 0))
          {
            // Same connectivity guard as origin 2: no request is sent when the check reports
            // false.
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIDialogue.info("Vous n'avez pas acc\u00e8s a internet");
              return;
            }
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatCrypteMoMo"));
            WDObjet numCompte = new WDChaineU();
            GWDPTRESOR_MONEY.getInstance();
            WDObjet tabSolde = GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde");
            GWDPTRESOR_MONEY.getInstance();
            // Unlike origin 1, this lookup indexes TabSolde with the stored nNumero value, so it
            // picks the right account only when nNumero equals the entry's position in TabSolde.
            numCompte.setValeur(tabSolde.get(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise).get("sNumCompte"));
            WDObjet cdt = new WDChaineU();
            // The sCdt input is the account number, a literal, then vWD_Kt.
            WDObjet chaineCdt = ((WDObjet) new WDChaineU("")).opPlus(numCompte).opPlus("vcfdvsfdbbgfd");
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)));
            // CrypteMoMO receives the plain account number and its sCdt value as two separate
            // arguments.
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CrypteMoMO", numCompte, cdt));
            // numCompte is overwritten with the returned sCdt field, and that returned value, not
            // the account number, is what gets appended to the address opened on success.
            numCompte.setValeur(resultat.get("sCdt"));
            WDObjet code = resultat.get("stResultatRet").get("nCode");
            if (code.opEgal(200, 0))
            {
              // On 200 the address with the returned value as its single query parameter is opened
              // through whatever application the device associates with it.
              WDAPIDiversSTD.lanceAppliAssociee(((WDObjet) new WDChaineU("https://www.portal.example/Rechargement?param1=")).opPlus(numCompte).getString());
            }
            else if (code.opEgal(1333, 0))
            {
              WDObjet message = new WDChaineU();
              GWDPTRESOR_MONEY.getInstance();
              message.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] { message });
            }
            else
            {
              // Other codes show only the server message, without the code.
              WDAPIDialogue.info(resultat.get("stResultatRet").get("sMessage").getString());
            }
          }
          else if (origine.opEgal(4, 0))
          {
            // ouiNon returns 1 for yes; the amount shown and sent is read live from the
            // pre-withdrawal window's input field on every use, not copied once.
            if (WDAPIDialogue.ouiNon(((WDObjet) new WDChaineU("Vous \u00eates sur le point d\u2019initier un retrait de "))
                .opPlus(WDAPINum.numeriqueVersChaine(GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_SAI_MontantDepot, "5.0fs"))
                .opPlus(" Frs."), new String[] { "Voulez vous continuer l'op\u00e9ration ?" }).opEgal(1, 0))
            {
              WDObjet cdt = new WDChaineU();
              // The sCdt input is the amount, then the wallet number, then vWD_Kt.
              WDObjet chaineMontant = ((WDObjet) new WDChaineU(""))
                  .opPlus(GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_SAI_MontantDepot);
              GWDPTRESOR_MONEY.getInstance();
              WDObjet chaineCdt = chaineMontant.opPlus(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
              GWDPTRESOR_MONEY.getInstance();
              cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)));
              WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamResultat"));
              WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
              // ValidePreretrait takes three positional arguments: amount, wallet number and sCdt.
              WDObjet[] parametres = new WDObjet[3];
              parametres[0] = GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_SAI_MontantDepot;
              GWDPTRESOR_MONEY.getInstance();
              parametres[1] = GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise;
              parametres[2] = cdt;
              resultat.setValeur(clientWS.invoquerMethode("ValidePreretrait", parametres));
              WDObjet code = resultat.get("nCode");
              // This method reports success with nCode 1 rather than 200, and its message sits at
              // the top level of the reply.
              if (code.opEgal(1, 0))
              {
                WDObjet listePreRetrait = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STListePreRetrait"));
                // After a successful validation the pending withdrawal list is fetched again with
                // no arguments, so the other window reflects the new request.
                listePreRetrait.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("ListePreretrait", null));
                GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_LIB_RetraitEnAttente
                    .setValeur(listePreRetrait.get("Resultat").get("sMessage"));
                // Pending rows are removed before refilling so earlier entries are not duplicated.
                WDAPIZoneRepetee.zoneRepeteeSupprimeTout(GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_ZR_RetraitEnAttente);
                try
                {
                  WDObjet element = WDParcoursFactory.creerVariableParcours(listePreRetrait.get("Liste"));
                  parcours = WDParcoursFactory.pourTout(listePreRetrait.get("Liste"), element, null, null, null, 0, 2);
                  while (parcours.testParcours())
                  {
                    // Five columns per row: raw amount, client withdrawal id, labelled reference,
                    // labelled formatted amount and labelled start date.
                    WDAPIZoneRepetee.zoneRepeteeAjouteLigne(GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_ZR_RetraitEnAttente,
                        new WDObjet[] { parcours.getVariableParcours().get("nMontantRetire"),
                        parcours.getVariableParcours().get("nIDPreretraitClient"),
                        ((WDObjet) new WDChaineU("R\u00e9f\u00e9rence : ")).opPlus(parcours.getVariableParcours().get("sReference")),
                        ((WDObjet) new WDChaineU("Montant : ")).opPlus(WDAPINum.numeriqueVersChaine(parcours.getVariableParcours().get("nMontantRetire"), "5.0fs")).opPlus(" Frs"),
                        ((WDObjet) new WDChaineU("Initi\u00e9 le ")).opPlus(parcours.getVariableParcours().get("sDateOperation")) });
                  }
                }
                finally
                {
                  if (parcours != null) {
                    parcours.finParcours();
                  }
                }
                // The entered amount is reset to 0 only after a successful validation; on failure
                // it stays in the field.
                GWDPTRESOR_MONEY.getInstance().getFEN_PreRetrait().mWD_DISP_SansNom1.mWD_SAI_MontantDepot.setValeur(0);
                WDAPIDialogue.info(resultat.get("sMessage").getString());
              }
              else if (code.opEgal(1333, 0))
              {
                WDObjet message = new WDChaineU();
                GWDPTRESOR_MONEY.getInstance();
                message.setValeur(GWDPTRESOR_MONEY.vWD_gClientConnecte.get("resultat").get("sMessage"));
                WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Redemarrer, new WDObjet[] { message });
              }
              else
              {
                WDAPIDialogue.info(resultat.get("sMessage").getString());
              }
              // The window state is set to 8 at the end of the yes branch and again below, so
              // after a no answer the second call still runs.
              WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDEntier4(8));
            }
            WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDEntier4(8));
          }
          else if (origine.opEgal(5, 0))
          {
            WDObjet parametre = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamCalcComm"));
            GWDPTRESOR_MONEY.getInstance();
            // The transfer amount is copied from the transfer window's input into the shared
            // transfer structure, and the request amount is read back from that structure, so both
            // hold the same value.
            GWDPTRESOR_MONEY.vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nMontanTransfert
                .setValeur(GWDPTRESOR_MONEY.getInstance().getFEN_TransfertArgent().mWD_SC_SansNom3.mWD_DISP_SansNom1.mWD_SC_SansNom2.mWD_SAI_MontantDepot);
            GWDPTRESOR_MONEY.getInstance();
            WDObjet numAleatoire = GWDPTRESOR_MONEY.vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire;
            GWDPTRESOR_MONEY.getInstance();
            // The random number comes from the shared client operation structure and is stored in
            // the transfer structure before being copied into the request.
            numAleatoire.setValeur(GWDPTRESOR_MONEY.vWD_gstClientOperation.get("NumAleatoire"));
            // sChaine is filled only for a transfer to a non-subscriber; otherwise it keeps
            // whatever value the new request structure starts with, and that value still goes into
            // sCdt.
            if (GWDPTRESOR_MONEY.getInstance().getFEN_TransfertArgent().vWD_gbTransfertNonAbbonee.opEgal(true, 0))
            {
              WDObjet chaine = parametre.get("sChaine");
              GWDPTRESOR_MONEY.getInstance();
              chaine.setValeur(GWDPTRESOR_MONEY.vWD_gsChaineTransition1);
            }
            parametre.get("nEntier").setValeur(0);
            WDObjet montant = parametre.get("nMontant");
            GWDPTRESOR_MONEY.getInstance();
            montant.setValeur(GWDPTRESOR_MONEY.vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nMontanTransfert);
            // Operation type 1 marks this commission request as a transfer; origins 8, 12 and 13
            // send 3, 5 and 6 through the same method.
            parametre.get("nTypeOperation").setValeur(1);
            WDObjet numAleatoir = parametre.get("NumAleatoir");
            GWDPTRESOR_MONEY.getInstance();
            numAleatoir.setValeur(GWDPTRESOR_MONEY.vWD_gstNouveauTransfert.checkType(GWDCSTTransfertAgrent.class).mWD_nNumAleatoire);
            WDObjet numeroTableau = parametre.get("NumeroTableau");
            GWDPTRESOR_MONEY.getInstance();
            numeroTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            WDObjet cdt = parametre.get("sCdt");
            // sCdt is built from the request's NumAleatoir, nMontant, NumeroTableau, nEntier and
            // sChaine as they stand at this point, with literals between them and vWD_Kt in the
            // middle; any field changed after this line would no longer match sCdt.
            WDObjet chaineCdt = ((WDObjet) new WDChaineU("hikfd")).opPlus(parametre.get("NumAleatoir"))
                .opPlus("eyhgf02").opPlus(parametre.get("nMontant"));
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)
                .opPlus("gfd8e5d2").opPlus(parametre.get("NumeroTableau")).opPlus("hgfd02")
                .opPlus(parametre.get("nEntier")).opPlus(parametre.get("sChaine"))));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            // CalCulCommission returns a title and summary; both are copied into strings before
            // the code is checked.
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CalCulCommission", parametre));
            WDObjet titre = new WDChaineU();
            WDObjet resume = new WDChaineU();
            titre.setValeur(resultat.get("sTitre"));
            resume.setValeur(resultat.get("sResumeOpe"));
            // On any code other than 200 the dialog shows message, title and summary, and the
            // branch returns without opening the summary window.
            if (!resultat.get("stResult").get("nCode").opEgal(200, 0))
            {
              WDAPIDialogue.info(resultat.get("stResult").get("sMessage").opPlus("\r\n").opPlus(titre)
                  .opPlus("\r\n").opPlus(resume).getString());
              return;
            }
            // On success the summary window opens with mode 2.
            WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDObjet[] { new WDEntier4(2), titre, resume });
          }
          else if (origine.opEgal(6, 0))
          {
            // This origin only opens the special services window; no request is made and the
            // recorded wallet number is what that window can read.
            WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ServiceSpeciaux);
          }
          else if (origine.opEgal(7, 0))
          {
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIDialogue.info("Vous n'avez pas acc\u00e8s a internet");
              return;
            }
            WDObjet validation = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STValidationretrait"));
            // The password buffer is sent empty and nNiveau is set to 1.
            validation.get("bufMotDePasse").setValeur("");
            WDObjet id = validation.get("nId");
            GWDPTRESOR_MONEY.getInstance();
            // nId is taken from the global vWD_gnMontant.
            id.setValeur(GWDPTRESOR_MONEY.vWD_gnMontant);
            WDObjet numTableau = validation.get("nNumTableau");
            GWDPTRESOR_MONEY.getInstance();
            numTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            validation.get("nNiveau").setValeur(1);
            WDObjet cdt = validation.get("sCdt");
            WDChaineU debutCdt = new WDChaineU("vfgbfdhfgthhhyy");
            GWDPTRESOR_MONEY.getInstance();
            // The sCdt input is a literal, vWD_Kt, nNiveau, nNumTableau and a closing literal.
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(((WDObjet) debutCdt).opPlus(GWDPTRESOR_MONEY.vWD_Kt)
                .opPlus(validation.get("nNiveau")).opPlus(validation.get("nNumTableau")).opPlus("gfds")));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("validationRetraitAttente", validation));
            // On 200 the password entry window opens with the returned summary and mode 1.
            if (resultat.get("stResult").get("nCode").opEgal(200, 0))
            {
              WDObjet resume = new WDChaineU();
              resume.setValeur(resultat.get("sResumeOpe"));
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Saisie_password, new WDObjet[] { resume, new WDEntier4(1) });
            }
            else
            {
              // Failure shows the server message, a blank line and the numeric code.
              WDAPIDialogue.info(resultat.get("stResult").get("sMessage").opPlus("\r\n").opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("nCode")).getString());
            }
          }
          else if (origine.opEgal(8, 0))
          {
            WDAPIFenetre.titreSuivant("Veuillez patienter");
            WDAPIDivers.sablier();
            // Two connectivity checks run one after the other; each returns early, the first with
            // a dialog and the second with a toast.
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIDialogue.info("Vous n'avez pas acc\u00e8s a internet");
              return;
            }
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIToast.toastAffiche("Vous n'avez pas d'acc\u00e8s internet", 1);
              return;
            }
            WDObjet numAleatoire = new WDEntier4();
            GWDPTRESOR_MONEY.getInstance();
            // The random number comes from the shared pending-payment structure and travels in
            // nEntier, while NumAleatoir and nMontant are both sent as 0.
            numAleatoire.setValeur(GWDPTRESOR_MONEY.vWD_gListePaiementAttente.get("nNumAleatoir"));
            WDObjet parametre = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamCalcComm"));
            WDObjet montant = new WDEntier4();
            montant.setValeur(0);
            WDObjet chaine = parametre.get("sChaine");
            GWDPTRESOR_MONEY.getInstance();
            // Here sChaine is always filled from vWD_gsChaineTransition1, unlike origin 5.
            chaine.setValeur(GWDPTRESOR_MONEY.vWD_gsChaineTransition1);
            parametre.get("nEntier").setValeur(numAleatoire);
            parametre.get("nMontant").setValeur(montant);
            // Operation type 3; otherwise the sCdt layout is the same as in origins 5, 12 and 13.
            parametre.get("nTypeOperation").setValeur(3);
            parametre.get("NumAleatoir").setValeur(0);
            WDObjet numeroTableau = parametre.get("NumeroTableau");
            GWDPTRESOR_MONEY.getInstance();
            numeroTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            WDObjet cdt = parametre.get("sCdt");
            WDObjet chaineCdt = ((WDObjet) new WDChaineU("hikfd")).opPlus(parametre.get("NumAleatoir"))
                .opPlus("eyhgf02").opPlus(parametre.get("nMontant"));
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)
                .opPlus("gfd8e5d2").opPlus(parametre.get("NumeroTableau")).opPlus("hgfd02")
                .opPlus(parametre.get("nEntier")).opPlus(parametre.get("sChaine"))));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CalCulCommission", parametre));
            WDObjet titre = new WDChaineU();
            WDObjet resume = new WDChaineU();
            titre.setValeur(resultat.get("sTitre"));
            resume.setValeur(resultat.get("sResumeOpe"));
            // Failure shows message, title, summary and code, then returns before the password
            // window.
            if (!resultat.get("stResult").get("nCode").opEgal(200, 0))
            {
              WDAPIDialogue.info(resultat.get("stResult").get("sMessage").opPlus("\r\n").opPlus(titre)
                  .opPlus("\r\n").opPlus(resume).opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("nCode")).getString());
              return;
            }
            // On success the password entry window opens with mode 2, not the summary window.
            WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_Saisie_password, new WDObjet[] { resume, new WDEntier4(2) });
          }
          else if (origine.opEgal(9, 0))
          {
            WDObjet cdt = new WDChaineU();
            WDChaineU debutCdt = new WDChaineU("");
            GWDPTRESOR_MONEY.getInstance();
            // The sCdt input is purchase code, quantity, a literal, vWD_Kt and the wallet number;
            // it is computed before the connectivity check.
            WDObjet chaineCode = ((WDObjet) debutCdt).opPlus(GWDPTRESOR_MONEY.vWD_gsCodeAchat);
            GWDPTRESOR_MONEY.getInstance();
            WDObjet chaineQuantite = chaineCode.opPlus(GWDPTRESOR_MONEY.vWD_gnSQuantiteCodeAchat).opPlus("vcfdvsfdbbgfd");
            GWDPTRESOR_MONEY.getInstance();
            WDObjet chaineCdt = chaineQuantite.opPlus(GWDPTRESOR_MONEY.vWD_Kt);
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise)));
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIToast.toastAffiche("Vous n'avez pas d'acc\u00e8s internet", 1);
              return;
            }
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STRetourCommissionCodeAchat"));
            WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
            // PaiementCodeAchat takes four positional arguments: sCdt, quantity, purchase code and
            // wallet number.
            WDObjet[] parametres = new WDObjet[4];
            parametres[0] = cdt;
            GWDPTRESOR_MONEY.getInstance();
            parametres[1] = GWDPTRESOR_MONEY.vWD_gnSQuantiteCodeAchat;
            GWDPTRESOR_MONEY.getInstance();
            parametres[2] = GWDPTRESOR_MONEY.vWD_gsCodeAchat;
            GWDPTRESOR_MONEY.getInstance();
            parametres[3] = GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise;
            resultat.setValeur(clientWS.invoquerMethode("PaiementCodeAchat", parametres));
            // This reply carries its status under stResulta and its title under sTitle, names that
            // differ from the other result structures.
            if (resultat.get("stResulta").get("nCode").opEgal(200, 0))
            {
              WDObjet titre = new WDChaineU();
              titre.setValeur(resultat.get("sTitle"));
              WDObjet message = new WDChaineU();
              message.setValeur(resultat.get("sMessage"));
              // Success opens the summary window with mode 7.
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDObjet[] { new WDEntier4(7), titre, message });
            }
            else
            {
              // Failure shows the status message, the code and then the top-level message.
              WDAPIDialogue.info(resultat.get("stResulta").get("sMessage").opPlus("\r\n")
                  .opPlus(resultat.get("stResulta").get("nCode")).opPlus("\r\n")
                  .opPlus(resultat.get("sMessage")).getString());
            }
          }
          else if (origine.opEgal(10, 0))
          {
            WDObjet cdt = new WDChaineU();
            WDChaineU debutCdt = new WDChaineU("");
            GWDPTRESOR_MONEY.getInstance();
            // The sCdt input is the receipt-notice reference, a literal, vWD_Kt and the wallet
            // number.
            WDObjet chaineReference = ((WDObjet) debutCdt).opPlus(GWDPTRESOR_MONEY.vWD_gsReferenceAvisRecette).opPlus("vcfdvsfdbbgfd");
            GWDPTRESOR_MONEY.getInstance();
            WDObjet chaineCdt = chaineReference.opPlus(GWDPTRESOR_MONEY.vWD_Kt);
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise)));
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIToast.toastAffiche("Vous n'avez pas d'acc\u00e8s internet", 1);
              return;
            }
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STRetourCommissionCodeAchat"));
            WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
            // PaiementAvisdeRecette takes five positional arguments: the constant 1, sCdt,
            // reference, amount from vWD_gnMontant and wallet number.
            WDObjet[] parametres = new WDObjet[5];
            parametres[0] = new WDEntier4(1);
            parametres[1] = cdt;
            GWDPTRESOR_MONEY.getInstance();
            parametres[2] = GWDPTRESOR_MONEY.vWD_gsReferenceAvisRecette;
            GWDPTRESOR_MONEY.getInstance();
            parametres[3] = GWDPTRESOR_MONEY.vWD_gnMontant;
            GWDPTRESOR_MONEY.getInstance();
            parametres[4] = GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise;
            resultat.setValeur(clientWS.invoquerMethode("PaiementAvisdeRecette", parametres));
            if (resultat.get("stResulta").get("nCode").opEgal(200, 0))
            {
              WDObjet titre = new WDChaineU();
              titre.setValeur(resultat.get("sTitle"));
              WDObjet message = new WDChaineU();
              message.setValeur(resultat.get("sMessage"));
              // Success opens the summary window with mode 8.
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDObjet[] { new WDEntier4(8), titre, message });
            }
            else
            {
              WDAPIDialogue.info(resultat.get("stResulta").get("sMessage").opPlus("\r\n").opPlus("\r\n")
                  .opPlus(resultat.get("stResulta").get("nCode")).getString());
            }
          }
          else if (origine.opEgal(11, 0))
          {
            if (GWDCPCOL_configuration.fWD_testConnexion().opEgal(false, 0))
            {
              WDAPIDialogue.info("Vous n'avez pas acc\u00e8s a internet");
              return;
            }
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatPaiement"));
            GWDPTRESOR_MONEY.getInstance();
            // The request is the shared vWD_gstTaxeAPayer structure itself, so the wallet number,
            // level and sCdt written here remain in it after the call.
            WDObjet numTableau = GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("NumTableau");
            GWDPTRESOR_MONEY.getInstance();
            numTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            GWDPTRESOR_MONEY.getInstance();
            GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nNiveau").setValeur(1);
            GWDPTRESOR_MONEY.getInstance();
            WDObjet cdt = GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("sCdt");
            WDChaineU debutCdt = new WDChaineU("jhgfd02569");
            GWDPTRESOR_MONEY.getInstance();
            // The sCdt input is a literal, nIdLiaisonTaxe, a literal, nMontanttaxe, vWD_Kt,
            // NumTableau and a closing literal; NumTableau is read after it was set above, so the
            // order of these steps matters.
            WDObjet chaineLiaison = ((WDObjet) debutCdt).opPlus(GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nIdLiaisonTaxe")).opPlus("rtfgd8s52c");
            GWDPTRESOR_MONEY.getInstance();
            WDObjet chaineMontant = chaineLiaison.opPlus(GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("nMontanttaxe"));
            GWDPTRESOR_MONEY.getInstance();
            WDObjet chaineCdt = chaineMontant.opPlus(GWDPTRESOR_MONEY.vWD_Kt);
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_gstTaxeAPayer.get("NumTableau")).opPlus("fdsw5632")));
            WDWSClientJNI clientWS = WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE");
            WDObjet[] parametres = new WDObjet[1];
            GWDPTRESOR_MONEY.getInstance();
            parametres[0] = GWDPTRESOR_MONEY.vWD_gstTaxeAPayer;
            // PaiementTaxeNetcollect receives the whole tax structure as its single argument.
            resultat.setValeur(clientWS.invoquerMethode("PaiementTaxeNetcollect", parametres));
            // Status here sits under a field named resultat; on 200 the summary window opens with
            // mode 9, title and detail.
            if (resultat.get("resultat").get("nCode").opEgal(200, 0))
            {
              WDObjet titre = new WDChaineU();
              titre.setValeur(resultat.get("sTitre"));
              WDObjet detail = new WDChaineU();
              detail.setValeur(resultat.get("sDetail"));
              WDAPIFenetre.ouvreFille(GWDPTRESOR_MONEY.getInstance().mWD_FEN_ResumeOperation, new WDObjet[] { new WDEntier4(9), titre, detail });
            }
            else
            {
              // Failure shows title, detail and the status message.
              WDAPIDialogue.info(resultat.get("sTitre").opPlus("\r\n").opPlus(resultat.get("sDetail"))
                  .opPlus("\r\n").opPlus(resultat.get("resultat").get("sMessage")).getString());
            }
          }
          else if (origine.opEgal(12, 0))
          {
            WDObjet parametre = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamCalcComm"));
            // The amount is read from the savings window's new-amount input; type 5 distinguishes
            // this request from origin 13, which is otherwise identical.
            parametre.get("nMontant").setValeur(GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_SAI_NouveauMontant);
            parametre.get("nTypeOperation").setValeur(5);
            parametre.get("NumAleatoir").setValeur(0);
            // NumAleatoir and nEntier are 0 and sChaine is never set, so sCdt includes whatever
            // default sChaine holds.
            parametre.get("nEntier").setValeur(0);
            WDObjet numeroTableau = parametre.get("NumeroTableau");
            GWDPTRESOR_MONEY.getInstance();
            numeroTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            WDObjet cdt = parametre.get("sCdt");
            WDObjet chaineCdt = ((WDObjet) new WDChaineU("hikfd")).opPlus(parametre.get("NumAleatoir"))
                .opPlus("eyhgf02").opPlus(parametre.get("nMontant"));
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)
                .opPlus("gfd8e5d2").opPlus(parametre.get("NumeroTableau")).opPlus("hgfd02")
                .opPlus(parametre.get("nEntier")).opPlus(parametre.get("sChaine"))));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CalCulCommission", parametre));
            // Success switches the savings window to plane 5 and fills its result labels; failure
            // shows a dialog, fills the information labels and switches to plane 6 instead.
            if (resultat.get("stResult").get("nCode").opEgal(200, 0))
            {
              GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa.setProp(EWDPropriete.PROP_PLAN, 5);
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom3.mWD_LIB_MessageRetourCalculCommission
                  .setValeur(resultat.get("sResumeOpe"));
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_LIB_TitreResumeCalCuleCommission
                  .setValeur(resultat.get("sTitre"));
            }
            else
            {
              WDAPIDialogue.info(resultat.get("sResumeOpe").opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("sMessage")).opPlus("\r\n")
                  .opPlus(resultat.get("sTitre")).opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("nCode")).getString());
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom4.mWD_LIB_MessageInformation
                  .setValeur(resultat.get("sResumeOpe").opPlus("\r\n").opPlus(resultat.get("stResult").get("sMessage")));
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_LIB_TitreMessageInfo
                  .setValeur(resultat.get("sTitre").opPlus("\r\n").opPlus(resultat.get("stResult").get("nCode")));
              GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa.setProp(EWDPropriete.PROP_PLAN, 6);
            }
            // The state of this window is set to 8 only when it is not already 8.
            if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes).opDiff(8))
            {
              WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDEntier4(8));
            }
          }
          else if (origine.opEgal(13, 0))
          {
            WDObjet parametre = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STParamCalcComm"));
            parametre.get("nMontant").setValeur(GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_SAI_NouveauMontant);
            // Same request as origin 12 except operation type 6.
            parametre.get("nTypeOperation").setValeur(6);
            parametre.get("NumAleatoir").setValeur(0);
            parametre.get("nEntier").setValeur(0);
            WDObjet numeroTableau = parametre.get("NumeroTableau");
            GWDPTRESOR_MONEY.getInstance();
            numeroTableau.setValeur(GWDPTRESOR_MONEY.vWD_gnNumTableauCompteUtilise);
            WDObjet cdt = parametre.get("sCdt");
            WDObjet chaineCdt = ((WDObjet) new WDChaineU("hikfd")).opPlus(parametre.get("NumAleatoir"))
                .opPlus("eyhgf02").opPlus(parametre.get("nMontant"));
            GWDPTRESOR_MONEY.getInstance();
            cdt.setValeur(GWDCPCOL_configuration.fWD_calCDT(chaineCdt.opPlus(GWDPTRESOR_MONEY.vWD_Kt)
                .opPlus("gfd8e5d2").opPlus(parametre.get("NumeroTableau")).opPlus("hgfd02")
                .opPlus(parametre.get("nEntier")).opPlus(parametre.get("sChaine"))));
            WDObjet resultat = new WDInstance(new WDXSDEntiteJNI("TRESOR_MONEY_WEB_SERVICE", "urn:TRESOR_MONEY_WEB_SERVICE", null, "STResultatConfirmationOp"));
            resultat.setValeur(WDWSManager.getClientWS("TRESOR_MONEY_WEB_SERVICE", "TRESOR_MONEY_WEB_SERVICE").invoquerMethode("CalCulCommission", parametre));
            // Same result handling as origin 12: plane 5 on success, plane 6 with the information
            // labels on failure.
            if (resultat.get("stResult").get("nCode").opEgal(200, 0))
            {
              GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa.setProp(EWDPropriete.PROP_PLAN, 5);
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom3.mWD_LIB_MessageRetourCalculCommission
                  .setValeur(resultat.get("sResumeOpe"));
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_LIB_TitreResumeCalCuleCommission
                  .setValeur(resultat.get("sTitre"));
            }
            else
            {
              WDAPIDialogue.info(resultat.get("sResumeOpe").opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("sMessage")).opPlus("\r\n")
                  .opPlus(resultat.get("sTitre")).opPlus("\r\n")
                  .opPlus(resultat.get("stResult").get("nCode")).getString());
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_DISP_SansNom4.mWD_LIB_MessageInformation
                  .setValeur(resultat.get("sResumeOpe").opPlus("\r\n").opPlus(resultat.get("stResult").get("sMessage")));
              GWDPTRESOR_MONEY.getInstance().getFEN_EpargneMansa().mWD_LIB_TitreMessageInfo
                  .setValeur(resultat.get("sTitre").opPlus("\r\n").opPlus(resultat.get("stResult").get("nCode")));
              GWDPTRESOR_MONEY.getInstance().mWD_FEN_EpargneMansa.setProp(EWDPropriete.PROP_PLAN, 6);
            }
            // As in origin 12, the window state is set to 8 only if it differs.
            if (WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes).opDiff(8))
            {
              WDAPIFenetre.fenEtat(GWDPTRESOR_MONEY.getInstance().mWD_FEN_InfoComptes, new WDEntier4(8));
            }
          }
        }
      }
    }
    
    @Override
    public WDObjet raffraichissementPTR()
    {
      // Base handling runs first, then fWD_mAJSolde is called before vWD_soldelocal is read, so
      // the rows show whatever that call leaves in the shared structure.
      super.raffraichissementPTR();
      GWDCPCOL_configuration.fWD_mAJSolde();
      // All rows are removed before the session check, so an expired session leaves the list
      // empty.
      WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this);
      GWDPTRESOR_MONEY.getInstance();
      // On an expired session this path shows a toast and the header text but, unlike init, does
      // not open the restart window.
      if (GWDPTRESOR_MONEY.vWD_soldelocal.get("nResultat").opEgal(1333, 0))
      {
        WDObjet message = new WDChaineU();
        message.setValeur("Votre session de l'application a expir\u00e9 car elle est rest\u00e9e inactive pendant les 10 derni\u00e8res minutes.\r\n\r\nVous devez vous reconnecter \u00e0 l'application pour continuer ");
        WDAPIToast.toastAffiche(message.getString(), 1);
        GWDFFEN_InfoComptes.this.mWD_SC_SansNom1.mWD_LIB_DetailAction.setValeur(message);
      }
      else
      {
        IWDParcours parcours = null;
        try
        {
          GWDPTRESOR_MONEY.getInstance();
          WDObjet element = WDParcoursFactory.creerVariableParcours(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"));
          GWDPTRESOR_MONEY.getInstance();
          parcours = WDParcoursFactory.pourTout(GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde"), element, null, null, null, 0, 2);
          while (parcours.testParcours())
          {
            // Row format must stay identical to the one built in init, since both fill the same
            // four attributes through tab-separated strings.
            WDAPIZoneRepetee.zoneRepeteeAjoute(this,
                ((WDObjet) new WDChaineU("Portefeuille : "))
                .opPlus(parcours.getVariableParcours().get("sNomCompte")).opPlus("\t")
                .opPlus("N\u00b0 du compte : ").opPlus(parcours.getVariableParcours().get("sNumCompte"))
                .opPlus("\t").opPlus("Solde : ")
                .opPlus(WDAPINum.numeriqueVersChaine(parcours.getVariableParcours().get("Solde"), "5.0fs"))
                .opPlus(" Frs").opPlus("\t")
                .opPlus(parcours.getVariableParcours().get("sProfile")).getString());
          }
        }
        finally
        {
          if (parcours != null) {
            parcours.finParcours();
          }
        }
      }
      // Refresh does not reset vWD_gnNumTableauCompteUtilise or change the title; only the rows
      // and, on expiry, the header text change.
      return new WDVoid("raffraichissementPTR");
    }
    
    /**
     * Binds the value of LIB_NomDuCompte as the first column of each row.
     */
    class GWDATT_Attribut1
      extends WDAttributZR
    {
      GWDATT_Attribut1() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setNom("ATT_Attribut1");
        super.setChampAssocie(GWDZR_TabSolde.this.mWD_LIB_NomDuCompte);
        super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
        // Calls the zone's activerEcoute, which re-enables the selection listener; the other three
        // attributes do the same.
        GWDZR_TabSolde.this.activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Binds the value of LIB_NumCompte as the second column of each row.
     */
    class GWDATT_Attribut3
      extends WDAttributZR
    {
      GWDATT_Attribut3() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setNom("ATT_Attribut3");
        super.setChampAssocie(GWDZR_TabSolde.this.mWD_LIB_NumCompte);
        super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
        GWDZR_TabSolde.this.activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Binds the value of LIB_Solde as the third column, which receives the "Solde : ... Frs"
     * piece.
     */
    class GWDATT_Attribut4
      extends WDAttributZR
    {
      GWDATT_Attribut4() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setNom("ATT_Attribut4");
        super.setChampAssocie(GWDZR_TabSolde.this.mWD_LIB_Solde);
        super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
        GWDZR_TabSolde.this.activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Binds the value of LIB_Profille as the fourth column, which receives the raw profile value.
     */
    class GWDATT_Profil
      extends WDAttributZR
    {
      GWDATT_Profil() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setNom("ATT_Profil");
        super.setChampAssocie(GWDZR_TabSolde.this.mWD_LIB_Profille);
        super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
        GWDZR_TabSolde.this.activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Top label of each row at offset (8, 5), receiving the "Portefeuille : " piece.
     */
    class GWDLIB_NomDuCompte
      extends WDLibelle
    {
      GWDLIB_NomDuCompte() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3329056308745037710L);
        super.setChecksum("1312332793");
        super.setNom("LIB_NomDuCompte");
        super.setType(3);
        super.setBulle("");
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU("0"));
        super.setLibelle("");
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setEtatInitial(0);
        super.setPositionInitiale(8, 5);
        super.setTailleInitiale(304, 28);
        super.setPlan(0);
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(2);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(1);
        super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
        super.setEllipse(0);
        super.setTauxParallaxe(0, 0);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -8.0D, 1), 3, 0, 2236962, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
        super.setParamAnimationChamp(42, 1, 200);
        super.setMiseABlancSiZero(true);
        activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Label at (8, 41) receiving the "N° du compte : " piece; it shares its line with
     * LIB_Profille, which starts at x 246.
     */
    class GWDLIB_NumCompte
      extends WDLibelle
    {
      GWDLIB_NumCompte() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3381003310977844536L);
        super.setChecksum("1177339689");
        super.setNom("LIB_NumCompte");
        super.setType(3);
        super.setBulle("");
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU("0"));
        super.setLibelle("");
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setEtatInitial(0);
        super.setPositionInitiale(8, 41);
        super.setTailleInitiale(239, 27);
        super.setPlan(0);
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(1);
        super.setTailleMin(0, 0);
        super.setTailleMax(134217727, 134217727);
        super.setVisibleInitial(true);
        super.setAltitude(2);
        super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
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
    }
    
    /**
     * Narrow label at (246, 41), 66 wide, holding the profile; its initial caption is replaced by
     * row data when rows are added.
     */
    class GWDLIB_Profille
      extends WDLibelle
    {
      GWDLIB_Profille() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3444895673032073192L);
        super.setChecksum("254418844");
        super.setNom("LIB_Profille");
        super.setType(3);
        super.setBulle("");
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU("0"));
        super.setLibelle("Libell\u00e9");
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setEtatInitial(0);
        super.setPositionInitiale(246, 41);
        super.setTailleInitiale(66, 27);
        super.setPlan(0);
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(1);
        super.setTailleMin(0, 0);
        super.setTailleMax(134217727, 134217727);
        super.setVisibleInitial(true);
        super.setAltitude(4);
        super.setAncrageInitial(4, 1000, 1000, 1000, 1000, 0);
        super.setEllipse(0);
        super.setTauxParallaxe(0, 0);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -5.0D, 0), 3, 0, 2236962, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
        super.setParamAnimationChamp(42, 1, 200);
        super.setMiseABlancSiZero(true);
        activerEcoute();
        super.terminerInitialisation();
      }
    }
    
    /**
     * Bottom label of each row at (9, 73), receiving the balance piece; it sits below the number
     * and profile labels within the 105-high row.
     */
    class GWDLIB_Solde
      extends WDLibelle
    {
      GWDLIB_Solde() {}
      
      @Override
      public void activerEcoute() {}
      
      @Override
      public void initialiserObjet()
      {
        super.initialiserObjet();
        super.setFenetre(GWDFFEN_InfoComptes.this.getWDFenetreThis());
        super.setQuid(3381003383992698222L);
        super.setChecksum("1177749360");
        super.setNom("LIB_Solde");
        super.setType(3);
        super.setBulle("");
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU("0"));
        super.setLibelle("");
        super.setNote("", "");
        super.setCurseurSouris(0);
        super.setEtatInitial(0);
        super.setPositionInitiale(9, 73);
        super.setTailleInitiale(303, 27);
        super.setPlan(0);
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(0);
        super.setTailleMin(0, 0);
        super.setTailleMax(134217727, 134217727);
        super.setVisibleInitial(true);
        super.setAltitude(3);
        super.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
        super.setEllipse(0);
        super.setTauxParallaxe(0, 0);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(3381555, -1, creerPolice_GEN("Roboto", -8.0D, 1), 3, 0, 2236962, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 2.0D, 2.0D, 0, 1), 0, 0, 0, 0);
        super.setParamAnimationChamp(34, 30, 0);
        super.setParamAnimationChamp(42, 1, 200);
        super.setMiseABlancSiZero(true);
        activerEcoute();
        super.terminerInitialisation();
      }
    }
  }
}
