package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.core.propertypath.SelectionCallback;
import fr.pcsoft.wdjava.core.binding.SourceDonnees;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.ReflectUtils;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.ModifCallback;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.database.hf.liaison.LiaisonHF;
import fr.pcsoft.wdjava.ui.ElementChamp;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.binding.source.ChampBindingSource;
import fr.pcsoft.wdjava.ui.champs.ChampAttribute;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.AttributZRProxy;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.menu.MenuContextuel;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public abstract class ColonneTable<T extends ChampControl> extends ElementChamp implements ColumnSpec {

  // Chaînes utilisées par la classe.
  private final static String[] messages = {
  decode(prepare("")), // 0
  decode(prepare("")), // 1
  decode(prepare("")), // 2
  decode(prepare("")), // 3
  decode(prepare("")), // 4
  decode(prepare("")), // 5
  decode(prepare("")), // 6
  decode(prepare("")), // 7
  };

  /** La table portant la colonne */
  protected fr.pcsoft.wdjava.ui.champs.table.WDTable table = null;
  /** Le champ associé à la colonne */
  protected T champ;
  /** L'index de création de la colonne. */
  private int indexCreation = 0;
  /** Le texte de la note */
  private String note = null;
  /** Le texte du titre de la note */
  private String titreNote = null;
  /** La largeur de la colonne */
  private int largeur = 0;
  /** La largeur de la colonne à l'initialisation */
  private int largeurInitiale = 0;
  /** La largeur minimal de la colonne */
  private int largeurMin = 0;
  /** La position x de la colonne. */
  private int positionX = 0;
  /** Le taux d'ancrage de la largeur. 0 par défaut.*/
  private int tauxAncrageLargeur = 0;
  /** Le menu contextuel de la colonne */
  protected MenuContextuel menuContextuel = null;
  /** L'indicateur d'activation du menu contextuel de la colonne */
  protected boolean menuContextuelActif = true;
  /** La couleur du texte de la cellule (-9999 : non définie) */
  private int couleurTexte = -9999;
  /** La couleur de fond de la cellule */
  private int couleurFond = 0;
  /** Le style de fond de la cellule */
  private int styleFond = 0;
  /** Le titre de la colonne */
  private String titre;

  /** Les états combinés de la colonne */
  int drapeaux = 0;

  private final static int ETAT_MULTILIGNE = 1;
  private final static int ETAT_INVISIBLE = 2 ;
  private final static int ETAT_MASQUE = 4;
  private final static int ETAT_TRIABLE = 8;
  private final static int ETAT_DEPLACABLE = 16;
  private final static int ETAT_AJUSTABLE = 32;
  private final static int ETAT_AVEC_RECHERCHE = 64;
  private final static int ETAT_MODIFIE = 128;
  /** Colonne dont la sélection du bandeau n'est pas dessiné. */
  private final static int ETAT_SELECTEUR_NON_DESSINE = 256;
  /** Etat indiquant si la colonne est composée de valeurs numériques (entier, ...). */
  private final static int ETAT_VALEUR_NUMERIQUES = 512;
  /** Etat indiquant si la couleur de fond des cellules de la colonne sont personnalisés */
  private final static int ETAT_CUSTOM_BACKGROUND = 1024;

  /**
   * Constructeur d'une colonne de table.
   */
  public ColonneTable() {
    super();
    champ = createChamp();
  }

  /**
   * Méthode permettant de créer le champ contenu dans la colonne.
   * @return le champ contenu dans la colonne créée.
   */
  abstract protected T createChamp();

  @Override
  public WDChaine getMenuContextuel() {
    WDChaine ret = new WDChaine();
    if (!menuContextuelActif) {
      ret.setValeur(messages[3]);
    } else
    if (menuContextuel != null) {
      ret.setValeur(menuContextuel.getNomMenu());
    }
    return ret;
  }

  /**
   * Méthode permettant de redéfinir le menu contextuel de la colonne.
   */
  public void setMenuContextuelSysteme() {
  }

  @Override
  public final ColumnSpec cloneColumn(String nomColonne) {
    ColonneTable column = null;
    // on regarde si une colonne avec ce nom n'existe pas déjà
    if (table.getColumnByName(nomColonne) != null) {
      throw new IllegalArgumentException(MessageFormatter.format(messages[5],nomColonne));
    }
    try {
      column = (ColonneTable) ReflectUtils.newInstanceWithArg(getClass(),table.getClass(),table);
    } catch (Exception e) {
      DebugAssertLog.logError(messages[4]+getName(),e);
      return null;
    }
    boolean isFenetreCree = fenetreParente.isFenetreCree();
    try {
      // On indique que la fenêtre n'est pas encore créée pendant la construction
      // de la nouvelle colonne
      fenetreParente.setFenetreCree(false);

      // Ajout de la nouvelle colonne dans la table
      table.ajouterColonne(nomColonne, column);

      column.initialiserObjet();
      column.setNom(nomColonne);

      // On prévient la table qu'elle a une nouvelle colonne
      table.onColumnCloned(column);

    } finally {
      fenetreParente.setFenetreCree(isFenetreCree);
    }
    column.appelPCode(14);
    return column;
  }

  @Override
  public void initialiserObjet() {
      super.initialiserObjet();

      if (champ!=null) {
        champ.initialiserObjet();
      }
  }

  @Override
  public final void setHauteur(int hauteur) {
    WDErreurManager.signalerErreur(MessageFormatter.format(messages[1],EWDPropriete.PROP_HAUTEUR.getNom()));
  }

  @Override
  public void release() {
    super.release();

    table = null;
    if (champ!=null) {
      champ.release();
      champ = null;
    }
    note = null;
    titreNote = null;
  }

  public final void initLiaison(SourceDonnees source) {
    if (source != null && source instanceof ChampBindingSource) {
      if (source.getModeAcces() == EModeAcces.DIRECT_ACCESS) {
        T champ = getChamp();
        if (champ!=null) {
          SelectionCallback liaisonDataBinding = champ.getLiaisonDataBinding();
          if (liaisonDataBinding instanceof LiaisonHF) {
            ItemInfo info = ((LiaisonHF) liaisonDataBinding).getItemInfo();
            if (info!=null) {
              if (!info.isRecherchable()) {
                setAvecRecherche(false);
                setTriable(false);
              }
              if (info.isNumerique()) {
                if (etatCourant != 4) {
                  setEtat(1);
                }
                drapeaux |= ETAT_VALEUR_NUMERIQUES;
              } else {
                drapeaux &= ~ETAT_VALEUR_NUMERIQUES;
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void setValeur(WDObjet valeur) {
    int indiceElementCourant = table.getIndiceElementCourant();
    if (indiceElementCourant >= 0) {
      AttributZRProxy p = getProxy(DataConverter.toZeroBased(indiceElementCourant));
      p.setValeur(valeur);
    }
  }

  @Override
  public final WDBooleen getPoliceSoulignee() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_POLICESOULIGNEE);
    if (ret instanceof WDBooleen) {
      return (WDBooleen) ret;
    }
    return new WDBooleen(ret.getBoolean());
  }

  @Override
  public final WDEntier4 getX() {
    return new WDEntier4(getColumnX());
  }

  @Override
  public final WDEntier4 getCouleur() {
    int couleur = getTextColor();
    if (couleur != -9999) {
      return new WDEntier4(ColorUtils2.swapRedBlue(couleur));
    }
    return table.getCouleur();
  }

  /**
   * Méthode permettant de savoir si la colonne est en train d'être redimensionnée
   * @return un booléen.
   */
  public final boolean isResizing() {
    return (table.getResizingColumn() == this);
  }

  /**
   * Méthode appelée lorsque la couleur de fond d'une colonne change.
   */
  @Override
  public final void setCouleurFond(int nCouleur) {
    couleurFond = ColorUtils2.resolveColor(nCouleur);
    table.updateContenu();
  }

  /**
   * Méthode d'initialisation de la colonne qui va se charger d'initialiser
   * la colonne et son champ associé.
   */
  public final void onColumnAdded(WDTable table) {
    this.table = table;

    indexCreation = this.table.getColumnCount()-1;
    champ.setNom(messages[6]+indexCreation);
    setFont(table.getColumnFont());
  }

  @Override
  public final void setPoliceSoulignee(boolean policeSouligne) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICESOULIGNEE, new WDBooleen(policeSouligne));
    } else {
      champ.setPoliceSoulignee(policeSouligne);
    }
  }

  @Override
  public final WDBooleen getPoliceGras() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_POLICEGRAS);
    if (ret instanceof WDBooleen) {
      return (WDBooleen) ret;
    }
    return new WDBooleen(ret.getBoolean());
  }

  @Override
  public final void setTitre(String _psNewTitre) {
    titre = _psNewTitre;
    if (isFenetreCree()) {
      table.setColumnTitle(this, titre);
    }
  }

  @Override
  public WDChaine getFiltre() {
    return table.getFiltre();
  }

  @Override
  public final void setVisibleInitial(boolean _pbNewVisibleInitial) {
    if (isFenetreCree()) {
      WDErreurManager.signalerErreur(MessageFormatter.format(messages[1],MessageFormatter.getMessage(messages[0])));
    }
    // On applique le visible à l'élément
    setVisible(_pbNewVisibleInitial);

    // On mémorise la visibilité initiale dans les états
    if (!_pbNewVisibleInitial) {
      drapeaux |= ETAT_MASQUE;
    } else {
      drapeaux &= ~ETAT_MASQUE;
    }
  }

  @Override
  public void setMenuContextuel(WDObjet objet) {
    if (objet == null) {
      return;
    }
    // Si c'est un objet "menu", c'est un modèle de menu
    if (objet.isMenuContextuel()) {
      menuContextuel = (MenuContextuel) objet;

      menuContextuelActif = true;

      // On active l'écouteur des clics sur la table
      table.activerEcouteurClic();

    } else {
      // Si c'est une constante, on désactive le menu contextuel
      String typeMenu = objet.getString();
      if (typeMenu.equals(messages[3])) {
        menuContextuel = null;
        menuContextuelActif = false;
      } else {
        // on remet le menu contextuel du champ
        menuContextuel = null;
        menuContextuelActif = true;
      }
    }
  }

  @Override
  public final void setMultiligne(boolean _pbMultiligne) {
    if (_pbMultiligne) {
      drapeaux |= ETAT_MULTILIGNE;
    } else {
      drapeaux &= ~ETAT_MULTILIGNE;
    }
    table.updateContenu();
  }

  @Override
  public final void setPoliceTaille(int _pnNewTaille) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICETAILLE, new WDEntier4(_pnNewTaille));
    } else {
      champ.setPoliceTaille(_pnNewTaille);
    }
  }

  @Override
  public final void setLargeurInitiale(int _pnLargeur) {
    largeurInitiale = DimensionUtils.toPixelsInt((float) _pnLargeur,table.getDisplayUnit());
    if (!isFenetreCree()) {
      setWidth(largeurInitiale,false);
    }
  }

  @Override
  public final void setEllipse(int _pnNewEllipse) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_ELLIPSE, new WDEntier4(_pnNewEllipse));
    } else {
      champ.setEllipse(_pnNewEllipse);
    }
  }

  protected final WDObjet getColumnPropertyValue(EWDPropriete _propriete) {
    ChampAttribute attribut = champ.getAttribut(_propriete);
    if (attribut!=null) {
      return attribut.getValeurDefautAttribut();
    }
    return champ.getProp(_propriete);
  }

  @Override
  public final void setFenetre(WDFenetre _fenetreMere) {
    super.setFenetre(_fenetreMere);
    champ.setFenetre(_fenetreMere);
  }

  @Override
  public final void setVisible(boolean _pbNewVisible) {
    if (_pbNewVisible && etatInitial == 4) {
      _pbNewVisible = false;
    }
    if (isVisible() == _pbNewVisible) {
      return;
    }
    if (!_pbNewVisible) {
      drapeaux |= ETAT_INVISIBLE;
    } else {
      drapeaux &= ~ETAT_INVISIBLE;
    }
    getView().setVisibility(!_pbNewVisible?View.GONE:View.VISIBLE);
    table.onColumnVisibilityChanged(this);
  }

  @Override
  public final void setModifie(boolean _pbNewEtatModifie) {
    if (_pbNewEtatModifie) {
      drapeaux |= ETAT_MODIFIE;
    } else {
      drapeaux &= ~ETAT_MODIFIE;
    }
  }

  @Override
  public final WDObjet getValeur() {
    int indiceElementCourant = table.getIndiceElementCourant();
    if (indiceElementCourant >= 0) {
      AttributZRProxy p = getProxy(DataConverter.toZeroBased(indiceElementCourant));
      return p.getValeur();
    }
    return new WDChaine("");
  }

  @Override
  public void terminerInitialisation() {
    super.terminerInitialisation();

    if (champ!=null) {
      champ.terminerInitialisation();
    }

    final WDAttributZR att = table.creerAttribut(messages[2]+champ.getName(), EWDPropriete.PROP_VALEUR, champ);
    if (champ.getLiaisonDataBinding()!=null) {
      att.setLiaisonDataBinding(champ.getLiaisonDataBinding());
    }

    table.onColumnInitialized(this);
  }

  @Override
  public final WDEntier4 getTaille() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_TAILLE);
    if (ret instanceof WDEntier4) {
      return (WDEntier4) ret;
    }
    return new WDEntier4(ret.getInt());
  }

  @Override
  public final void setTriable(boolean _pbNewTriable) {
    if (_pbNewTriable) {
      drapeaux |= ETAT_TRIABLE;
    } else {
      drapeaux &= ~ETAT_TRIABLE;
    }
    table.updateContenu();
  }

  @Override
  public final void setLibelle(String libelle) {
    setTitre(libelle);
  }

  @Override
  public final void setPoliceGras(boolean _pbEtatPoliceGras) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICEGRAS, new WDBooleen(_pbEtatPoliceGras));
    } else {
      champ.setPoliceGras(_pbEtatPoliceGras);
    }
  }

  @Override
  public boolean editCell(int _nIndice) {
    if (_nIndice<0) {
      _nIndice = DataConverter.toZeroBased(table.getIndiceElementCourant());
    }
    if (_nIndice < 0 || _nIndice >= table.getItemCount() || !isEditable() || isToggleValueOnClick()) {
      return false;
    }
    // On sélectionne la ligne si elle ne l'est pas déjà
    if (!table.getSelectionModel().isSelected(_nIndice)) {
      table.getSelectionModel().selectRange(_nIndice, _nIndice);
    }
    // il faut scroller au besoin
    int _nPremiereLigne = table.getFirstVisibleElement();
    if (_nIndice < _nPremiereLigne || _nIndice > table.getLastVisibleElement()) {
      table.getPosition(DataConverter.toOneBased(_nIndice));
    }
    // on active le champ correspondant à la cellule cliquée
    // On demande au champ de se prendre le focus
    table.getEditor().startEdit(_nIndice,null,getChamp());
    table.getEditor().requestFocus();

    return true;
  }

  @Override
  public void setVerifieOrthographe(boolean _pbNewVerifieOrthographe) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_VERIFIEORTHOGRAPHE      , new WDBooleen(_pbNewVerifieOrthographe));
    } else {
      champ.setVerifieOrthographe(_pbNewVerifieOrthographe);
    }
  }

  /**
   * Méthode permettant de modifier une propriété dynamiquement pour pour une colonne.
   * <br>On applique la propriété sur le champ associé à la colonne.
   * <br>On prévient ensuite la table que la valeur a changé pour la colonne.
   */
  protected void onColumnPropertyChanged(EWDPropriete _nPropriete, WDObjet _valeur) {
    champ.setProp(_nPropriete, _valeur);
    table.onChampPropertyValueChanged(champ, _nPropriete, _valeur);
  }

  @Override
  public final WDEntier4 getCadrageHorizontal() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_CADRAGEHORIZONTAL);
    if (prop instanceof WDEntier4) {
      return (WDEntier4) prop;
    }
    return new WDEntier4(prop.getInt());
  }

  @Override
  public final WDEntier4 getCadrageVertical() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_CADRAGEVERTICAL);
    if (prop instanceof WDEntier4) {
      return (WDEntier4) prop;
    }
    return new WDEntier4(prop.getInt());
  }

  public final void setNote(String _titreNote, String _note) {
    note = _note;
    titreNote = _titreNote;
  }

  @Override
  public final WDEntier4 getTypeSaisie() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_TYPESAISIE);
    if (prop instanceof WDEntier4) {
      return (WDEntier4) prop;
    }
    return new WDEntier4(prop.getInt());
  }

  @Override
  public final void setFormatMemorise(String _psNewFormatMemorise) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_FORMATMEMORISE, new WDChaine(_psNewFormatMemorise));
    } else {
      champ.setFormatMemorise(_psNewFormatMemorise);
    }
  }

  @Override
  public final void setCadrageHorizontal(int _pnCadrageHorizontal) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_CADRAGEHORIZONTAL, new WDEntier4(_pnCadrageHorizontal));
    } else {
      champ.setCadrageHorizontal(_pnCadrageHorizontal);
    }
  }

  @Override
  public void setCurseurSouris(String _curseur) {
    champ.setCurseurSouris(_curseur);
  }

  @Override
  public WDObjet getVerifieOrthographe() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_VERIFIEORTHOGRAPHE);
    if (prop instanceof WDBooleen) {
      return (WDBooleen) prop;
    }
    return new WDBooleen(prop.getBoolean());
  }

  @Override
  public final WDBooleen getTriable() {
    return new WDBooleen((drapeaux & ETAT_TRIABLE) == ETAT_TRIABLE);
  }

  @Override
  public final ModifCallback getValeurAffichee() {
    int indiceElementCourant = table.getIndiceElementCourant();
    if (indiceElementCourant >= 0) {
      AttributZRProxy p = getProxy(DataConverter.toZeroBased(indiceElementCourant));
      return p.getValeurAffichee();
    }
    return new WDChaine("");
  }

  /**
   * Indique si la sélection du bandeau n'est pas dessinée pour la colonne.
   * @return Vrai si la sélection du bandeau n'est pas dessinée
   */
  public final boolean isSelectorNotDrawn() {
    return (drapeaux & ETAT_SELECTEUR_NON_DESSINE) == ETAT_SELECTEUR_NON_DESSINE;
  }

  @Override
  public final boolean isVisible() {
    return (drapeaux & ETAT_INVISIBLE) != ETAT_INVISIBLE;
  }

  @Override
  public final WDEntier4 getY() {
    return new WDEntier4(0);
  }

  @Override
  public final void setPropLiaisonFichier(String _psPropLiaisonFichier) {
    champ.setPropLiaisonFichier(_psPropLiaisonFichier);
  }

  @Override
  public void setFichierParcouru(String _psNewFichierParcouru) {
    table.setFichierParcouru(_psNewFichierParcouru);
  }

  /**
   * Indique si la colonne est configurée pour afficher un menu de
   * recherche et d'exclusion.
   * @return return TRUE si la colonne est configurée pour afficher un menu de
   * recherche et d'exclusion, FALSE sinon.
   */
  public boolean isWithSearchAndFilter() {
    return ((drapeaux & ETAT_AVEC_RECHERCHE) == ETAT_AVEC_RECHERCHE)
        && (etatCourant != 4);
  }

  /**
   * Retourne la position de la colonne dans la table.
   * @return la position d'affichage de la colonne dans la table
   */
  public final int getDisplayIndex() {
    return table.getColumnDisplayIndex(this);
  }

  /**
   * Méthode permettant de modifier la largeur de la colonne.
   * @param _nNewLargeur la nouvelle largeur
   * @param _bMouvementSouris true si la modification vient d'un mouvement de souris.
   */
  public final void setWidth(int _nNewLargeur, boolean _bMouvementSouris) {
    int oldWidth = largeur;
    largeur = Math.max(largeurMin, _nNewLargeur);
    // Si la largeur de la colonne a changé
    if ((largeur!=oldWidth) && !_bMouvementSouris) {
      // on envoi l'info au model de la table
      table.onColunnSizeChanged(this,oldWidth,_nNewLargeur);
    }
  }

  @Override
  public final WDBooleen getPoliceItalique() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_POLICEITALIQUE);
    if (ret instanceof WDBooleen) {
      return (WDBooleen) ret;
    }
    return new WDBooleen(ret.getBoolean());
  }

  @Override
  public final void setMasqueSaisie(WDObjet masque) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_MASQUESAISIE, masque);
    } else {
      champ.setMasqueSaisie(masque);
    }
  }

  public final int getTextColor() {
    return couleurTexte;
  }

  @Override
  public void prendreFocus() throws WDException {
    // on affiche le champ la colonne comme si on allait le saisir
    editCell(-1);
  }

  @Override
  protected void applyState(int etat) {
    // si la table associée est dans l'état 4, la colonne prend le même état
    if (table != null && table._getEtat() == 4) {
      etat = 4;
    }
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_ETAT, new WDEntier4(etat));
    } else {
      champ.setEtat(etat);
    }

    table.getTableView().setColumnEnabled(this, isEnabled());

    table.updateContenu();

  }

  @Override
  public final void setLargeurMin(int _pnLargeurMin) {
    largeurMin = DimensionUtils.toPixelsInt((float) _pnLargeurMin,table.getDisplayUnit());
    if (largeurMin>largeur) {
      setWidth(largeurMin,false);
    }
  }

  @Override
  public WDChaine getFichierParcouru() {
    return table.getFichierParcouru();
  }

  @Override
  public final void setNote(String s) {
    note = s;
  }

  protected void appliquerAgencement(int nAgencement) {
  }

  /**
   * Retourne la largeur de la colonne.
   * @return largeur de la colonne en pixels
   */
  public final int getWidth() {
    return largeur;
  }

  @Override
  public final void setEtat(int _pnEtat) {
    if (etatCourant != _pnEtat) {
      super.setEtat(_pnEtat);
    } else if (!isFenetreCree() && table != null && table._getEtat() == 4) {
      applyState(etatCourant);
    }
  }

  @Override
  public final WDBooleen getVisible() {
    return new WDBooleen(isVisible());
  }

  /**
   * Indique si la colonne est ajustable pour que toutes les cellules de la colonne
   * soient courtes.
   * @param _pbAjustable TRUE pour que la colonne soit ajustable, FALSE sinon.
   */
  protected final void setAjustable(boolean _pbAjustable) {
    if (_pbAjustable) {
      drapeaux |= ETAT_AJUSTABLE ;
    } else {
      drapeaux &= ~ETAT_AJUSTABLE ;
    }
  }

  /**
   * Positionne la fonte à la colonne
   */
  public final void setFont(FontImpl font) {
    View component = champ.getCompPrincipal();
    if (component instanceof TextView) {
      font.applyToTextView((TextView) component);
    }
  }

  /**
   * Méthode de traitement des événements reçus par la colonne.<br>
   * L'événement 280 correspond au clic sur l'entête de la colonne.
   */
  @Override
  protected WDObjet executerTraitement(int eventID) {
    switch(eventID) {
      case 280:
        return trtClicEnteteColonne();
    }
    return super.executerTraitement(eventID);
  }

  /**
   * Méthode de traitement de l'action clic d'une colonne.
   * @return la valeur de retour.
   */
  protected WDObjet trtClicEnteteColonne() {
    return null;
  }

  @Override
  public final WDEntier4 getEllipse() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_ELLIPSE);
    if (prop instanceof WDEntier4) {
      return (WDEntier4) prop;
    }
    return new WDEntier4(prop.getInt());
  }

  public View getView() {
    return champ.getCompPrincipal();
  }

  @Override
  public final WDBooleen getModifie() {
    return new WDBooleen((drapeaux & ETAT_MODIFIE) == ETAT_MODIFIE);
  }

  @Override
  public final void setCadrageVertical(int _pnCadrageVertical) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_CADRAGEVERTICAL, new WDEntier4(_pnCadrageVertical));
    } else {
      champ.setCadrageVertical(_pnCadrageVertical);
    }
  }

  @Override
  public void setRetraitGauche(int _pnRetraitGauche) {
  }

  /**
   * Recherche le prochain index correspondant à la valeur dans la colonne
   * @param value filtre de recherche
   * @param indexMin index minimum de recherche
   * @param indexMax index maximum de recherche
   * @return index trouvé ou -1
   */
  public int seek(String value, int indexMin, int indexMax) {
    WDAttributZR attribut = getAttibuteForValue();
    if (attribut != null) {
      return table.chercherElementSurAttribut(attribut, value, indexMin, indexMax);
    }
    return -1;
  }

  @Override
  public final void setTaille(int _pnNewTaille) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_TAILLE, new WDEntier4(_pnNewTaille));
    } else {
      champ.setTaille(_pnNewTaille);
    }
  }

  public final String getTitle() {
    return titre;
  }

  @Override
  public final WDChaine getPoliceNom() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_POLICENOM);
    if (ret instanceof WDChaine) {
      return (WDChaine) ret;
    }
    return new WDChaine(ret.getString());
  }

  @Override
  public final WDBooleen getPoliceBarree() {
    WDObjet ret = getColumnPropertyValue(EWDPropriete.PROP_POLICEBARREE);
    if (ret instanceof WDBooleen) {
      return (WDBooleen) ret;
    }
    return new WDBooleen(ret.getBoolean());
  }

  @Override
  public int getSourisPosY() {
    return table.getSourisPosY();
  }

  @Override
  public final void setPoliceBarree(boolean _pbEtatPoliceBarree) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICEBARREE            , new WDBooleen(_pbEtatPoliceBarree));
    } else {
      champ.setPoliceBarree(_pbEtatPoliceBarree);
    }
  }

  @Override
  public final void setPoliceItalique(boolean _pbEtatPoliceItalique) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICEITALIQUE          , new WDBooleen(_pbEtatPoliceItalique));
    } else {
      champ.setPoliceItalique(_pbEtatPoliceItalique);
    }
  }

  @Override
  public final void setMasqueAffichage(WDObjet masque) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_MASQUEAFFICHAGE, masque);
    } else {
      champ.setMasqueAffichage(masque);
    }
  }

  @Override
  public final WDEntier4 getPoliceTaille() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_POLICETAILLE);
    if (prop instanceof WDEntier4) {
      return (WDEntier4) prop;
    }
    return new WDEntier4(prop.getInt());
  }

  @Override
  public final AttributZRProxy getProxy(int nIndex) {
    return new ColumnRenderer(this,table,champ,nIndex);
  }

  @Override
  public ChampControl createChampForColumn() {
    return createChamp();
  }

  @Override
  public void initColumnForClone(ChampControl _champ) {
    T oldChamp = champ;
    champ = (T) _champ;
    try {
      champ.initialiserObjet();
      initChampAssocie();
      champ.setFenetre(getFenetreMere());
      setFont(table.getColumnFont());
      champ.terminerInitialisation();
    } finally {
      champ = oldChamp;
    }

  }

  protected final void setDessinBandeauSelection(boolean _pbDessinSelBandeau) {
    if (!_pbDessinSelBandeau) {
      drapeaux |= ETAT_SELECTEUR_NON_DESSINE;
    } else {
      drapeaux &= ~ETAT_SELECTEUR_NON_DESSINE;
    }
  }

  @Override
  public final WDChaine getTitreNote() {
    return new WDChaine(titreNote);
  }

  @Override
  public final WDEntier4 getOccurrence() {
    return table.getOccurrence();
  }

  @Override
  public final WDChaine getPropLiaisonFichier() {
    return champ.getPropLiaisonFichier();
  }

  @Override
  public final WDBooleen getVisibleInitial() {
    return new WDBooleen((drapeaux & ETAT_MASQUE) != ETAT_MASQUE);
  }

  @Override
  public final void setStyleFond(int valeur) {
    styleFond = valeur;
  }

  @Override
  public final void setTitreNote(String s) {
    titreNote = s;
  }

  @Override
  public final WDChaine getFormatMemorise() {
    WDObjet prop = getColumnPropertyValue(EWDPropriete.PROP_FORMATMEMORISE);
    if (prop instanceof WDChaine) {
      return (WDChaine) prop;
    }
    return new WDChaine(prop.getString());
  }

  @Override
  protected final boolean isGroupable() {
    return true;
  }

  /**
   * Indique si ni la colonne ni la table ne sont dans l'état 4.
   * @return Vrai si la colonne est active
   */
  public boolean isEnabled() {
    return !(etatCourant == 4) && table != null
        && !(table._getEtat() == 4);
  }

  /**
   * Indique si le champ est dans l'état 0.
   * @return Vrai si la colonne peut être éditable
   */
  @Override
  public boolean isEditable() {
    return etatCourant == 0;
  }

  /**
   * @return retourne la position x de la colonne dans la table
   */
  public final int getColumnX() {
    return positionX;
  }

  /**
   * @param positionX position x de la colonne dans la table
   */
  public final void setColumnX(int positionX) {
    this.positionX = positionX;
  }

  /**
   * Initialise le champ associé à la colonne
   */
  protected void initChampAssocie() {
  }

  @Override
  public final void setLargeur(int _pnLargeur) {
    setWidth(DimensionUtils.toPixelsInt(_pnLargeur,table.getDisplayUnit()),false);
  }

  @Override
  public final void setTypeSaisie(int _pnTypeSaisie) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_TYPESAISIE, new WDEntier4(_pnTypeSaisie));
    } else {
      champ.setTypeSaisie(_pnTypeSaisie);
    }
  }

  public final WDAttributZR getAttibuteForValue() {
    return (WDAttributZR) champ.getPremierAttribut();
  }

  @Override
  public final WDEntier4 getLargeurMin() {
    return new WDEntier4((int) DimensionUtils.convertUnit(largeurMin,1,table.getDisplayUnit()));
  }

  public final int getBackgroundColor() {
    return couleurFond;
  }

  /**
   * Indique si la colonne est ajustable pour que toutes les cellules de la colonne
   * soient courtes.
   * @return TRUE ssi la colonne est ajustable.
   */
  public final boolean isAdjustable() {
    return (drapeaux & ETAT_AJUSTABLE)==ETAT_AJUSTABLE;
  }

  /**
   * Indique si la colonne est possèdes des valeurs numériques (entier, numeric, etc).
   * @return TRUE ssi la colonne possèdes des valeurs numériques (entier, numeric, etc).
   */
  public boolean isWithNumericValues(){
    return (drapeaux&ETAT_VALEUR_NUMERIQUES)==ETAT_VALEUR_NUMERIQUES;
  }

  @Override
  public final WDChaine getBulle() {
    return champ.getBulle();
  }

  @Override
  public final WDEntier4 getStyleFond() {
    return new WDEntier4(styleFond);
  }

  @Override
  public final WDEntier4 getCouleurFond() {
    return champ.getCouleurFond();
  }

  @Override
  public int getSourisPosX() {
    return table.getSourisPosX();
  }

  /**
   * Ajout ou retrait du menu de recherche et d'exclusion à la colonne.
   * @param avec true pour ajouter la recherche, false sinon.
   */
  protected final void setAvecRecherche(boolean avec) {
    if (avec) {
      drapeaux |= ETAT_AVEC_RECHERCHE;
    } else {
      drapeaux &= ~ETAT_AVEC_RECHERCHE;
    }
  }

  @Override
  public final WDEntier4 getFinCurseur() {
    return champ.getFinCurseur();
  }

  public boolean isCustomCellBackgroundColor() {
    return (drapeaux & ETAT_CUSTOM_BACKGROUND) > 0;    
  }

  /**
   * Retourne l'index de la colonne à la création.<br>
   * Cet indice permet de connaître la position de la colonne lors de la création.
   * @return La position de la colonne lors de la création.
   */
  public final int getCreationIndex() {
    return indexCreation;
  }

  @Override
  public WDObjet getRetraitGauche() {
    return new WDEntier4(0);
  }

  @Override
  public final void setFinCurseur(int _nFinCurseur) {
    champ.setFinCurseur(_nFinCurseur);
  }

  @Override
  public void setFiltre(WDObjet objet) {
    table.setFiltre(objet);
  }

  @Override
  public final WDEntier4 getCurseur() {
    return champ.getCurseur();
  }

  @Override
  public final WDBooleen getMultiligne() {
    return new WDBooleen((drapeaux & ETAT_MULTILIGNE) == ETAT_MULTILIGNE);
  }

  public final void onTableStateChanged(int nTableState) {
      applyState(nTableState);
  }

  @Override
  public final void setCouleur(int nCouleur) {
    couleurTexte = ColorUtils2.resolveColor(nCouleur);
    table.updateContenu();
  }

  public final int getMinWidth() {
    return largeurMin;
  }

  public void setCellValue(String sValue, int _index) {
    WDAttributZR attributForValue = getAttibuteForValue();
    if (attributForValue!=null) {
      AttributZRProxy p = attributForValue.get(_index);
      p.setValeur(sValue);
    }
  }

  @Override
  public final WDEntier4 getLargeur() {
    return new WDEntier4((int) DimensionUtils.convertUnit(largeur,1,table.getDisplayUnit()));
  }

  protected final void setLiaisonFichier(String _psRequeteNomFichier,
      String _psRequeteNomIdentifiant, String _psRequeteMotDePasse,
      String _psProcedureModeCreation, String _psProcedureOuvrirRequete,
      String _psProcedureFermerRequete, String _psProcedureNouvelements,
      String _psProcedureEcrireEnreg) {
    champ.setLiaisonFichier(_psRequeteNomFichier, _psRequeteNomIdentifiant, _psRequeteMotDePasse, _psProcedureModeCreation, _psProcedureOuvrirRequete, _psProcedureFermerRequete, _psProcedureNouvelements, _psProcedureEcrireEnreg);
  }

  @Override
  public final WDEntier4 getHauteur() {
    return table.getHauteur();
  }

  @Override
  public final void setPoliceNom(String _psNewPoliceNom) {
    if (isFenetreCree()) {
      onColumnPropertyChanged(EWDPropriete.PROP_POLICENOM               , new WDChaine(_psNewPoliceNom));
    } else {
      champ.setPoliceNom(_psNewPoliceNom);
    }
  }

  @Override
  public void setCurseurSouris(int _pnCurseurSouris) {
    champ.setCurseurSouris(_pnCurseurSouris);
  }

  @Override
  public void setAgencement(int _pnAgencement) {
    appliquerAgencement(_pnAgencement);
  }

  protected final void setLiaisonFichier(String _psRequeteNomFichier,
      String _psRequeteNomIdentifiant) {
    champ.setLiaisonFichier(_psRequeteNomFichier, _psRequeteNomIdentifiant);
  }

  @Override
  public final WDObjet getMotDePasse() {
    return champ.getMotDePasse();
  }

  @Override
  public final WDBooleen getDeplacable() {
    return new WDBooleen((drapeaux & ETAT_DEPLACABLE) == ETAT_DEPLACABLE);
  }

  protected final void setLiaisonFichier(String _psRequeteNomFichier,
      String _psRequeteNomIdentifiant, String _psRequeteMotDePasse,
      String _psProcedureModeCreation, String _psProcedureOuvrirRequete) {
    champ.setLiaisonFichier(_psRequeteNomFichier, _psRequeteNomIdentifiant, _psRequeteMotDePasse, _psProcedureModeCreation, _psProcedureOuvrirRequete);
  }

  public final SelectionCallback getLiaisonDataBinding() {
    SelectionCallback liaisonDataBinding = champ.getLiaisonDataBinding();
    if (liaisonDataBinding instanceof LiaisonHF && ((LiaisonHF) liaisonDataBinding).getNomFichier().equals("")) {
      ((LiaisonHF) liaisonDataBinding).setNomFichier(table.getFichierParcouru().getString());
    }
    return liaisonDataBinding;
  }

  @Override
  public final WDChaine getNote() {
    return new WDChaine(note);
  }

  @Override
  public T getChamp() {
    return champ;
  }

  @Override
  public final WDTable getTable() {
    return table;
  }

  public void setLiaisonVariable(String valeur) {
    champ.setLiaisonVariable(valeur);
  }

  @Override
  public final void setTauxAncrageLargeur(int taux) {
    tauxAncrageLargeur = taux;
  }

  @Override
  public final WDChaine getTitre() {
    return new WDChaine(getTitle());
  }

  /**
    * Retourne le taux d'ancrage de la largeur.<br>
    * 0 : largeur sans ancrage
    * @return le taux de la largeur
    */
  public final int getAnchroRateWidth() {
    return tauxAncrageLargeur;
  }

  @Override
  public final WDChaine getLibelle() {
    return getTitre();
  }

  @Override
  public final WDEntier4 getTauxAncrageLargeur() {
    return new WDEntier4(getAnchroRateWidth());
  }

  @Override
  public final WDObjet getMasqueSaisie() {
    return getColumnPropertyValue(EWDPropriete.PROP_MASQUESAISIE);
  }

  @Override
  public final WDObjet get(int indice) {
    return getProxy(DataConverter.toZeroBased(indice));
  }

  @Override
  public final WDEntier4 getEtat() {
    return new WDEntier4(etatCourant);
  }

  @Override
  public final WDEntier4 getLargeurInitiale() {
    return new WDEntier4((int) DimensionUtils.convertUnit(largeurInitiale,1,table.getDisplayUnit()));
  }

  @Override
  public final void setCurseur(int _pnCurseur) {
    champ.setCurseur(_pnCurseur);
  }

  @Override
  public WDChaine getCurseurSouris() {
    return champ.getCurseurSouris();
  }

  /**
   * Retourne un booléen indiquant si la colonne est triable.
   * @return boolean
   */
  public final boolean isSortable() {
    return (drapeaux & ETAT_TRIABLE) == ETAT_TRIABLE;
  }

  @Override
  public final WDObjet getMasqueAffichage() {
    return getColumnPropertyValue(EWDPropriete.PROP_MASQUEAFFICHAGE);
  }

  @Override
  public final void setDeplacable(boolean deplacable) {
    if (deplacable) {
      drapeaux |= ETAT_DEPLACABLE;
    } else {
      drapeaux &= ~ETAT_DEPLACABLE;
    }
  }

  /**
   * Retourne un booléen indiquant si l'objet en cours de création est une colonne.
   * @return boolean
   */
  @Override
  final public boolean isColonne() {
    return true;
  }

  @Override
  public final String getNomType() {
    return MessageFormatter.formatWithArgs(messages[7],new String[]{});
  }

  /**
   * Retourne le conteneur de la colonne.<br>
   * Pour une colonne, le conteneur est celui de la table.
   * @return l'élément conteneur de la colonne.
   */
  @Override
  public ElementUi getMonParent() {
    return table.getMonParent();
  }

  @Override
  public final void setBulle(String bulle) {
    champ.setBulle(bulle);
  }

  /**
   * Retourne <code>true</code> si la colonne est multiligne
   * @return boolean
   */
  public boolean isMultiline() {
    return false;
  }

  /**
   * Indique si la valeur de la cellule doit être inverser au click.<br>
   * Une fois la valeur "inverser" la cellule ne rentre pas en édition.
   * @return Vrai si la valeur est "inverser" au click.
   */
  @Override
  public boolean isToggleValueOnClick() {
    return false;
  }

  private static char[] prepare(String s) {
    char[] c = s.toCharArray();
    if (c.length == 1) {
      c[0] ^= 104;
    }
    return c;
  }

  private static String decode(char[] o) {
    int length = o.length;
    for (int i = 0; length > i; i++) {
      int i1 = i % 5;
      int i2 = o[i];
      switch (i1) {
        case 0:
          i1 = 115;
          break;
        case 1:
          i1 = 121;
          break;
        case 2:
          i1 = 94;
          break;
        case 3:
          i1 = 112;
          break;
        default:
          i1 = 104;
          break;
      }
      o[i] = (char) (i2 ^ i1);
    }
    return new String(o).intern();
  }
}
