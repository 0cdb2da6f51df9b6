package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.database.engine.FieldDef;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.BindingItem;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.StreamUtils;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public abstract class AbstractCursorList extends ItemListBase
{
  /** Indique si la dernière ligne est partiellement visible à l'écran */
  boolean partialRowVisible = false;

  /** Indique si la liste soutend un scrollbar ou non */
  protected boolean scrollable = true;

  /** Flag utilisé pour conserver les informations de déplacement lors de la mise à journ des éléments de la liste */
  private boolean repositioning = false;

  /** Constructeur de la classe.
   * @param liste_ List
   */
  public AbstractCursorList(ListControl liste_)
  {
    super(liste_);
  }//Fin contructeur

  @Override
  public void onDetach()
  {
    // NOP
  }//Fin onDetach

  /**
   * Recherche une valeur et repositionne la liste sur la ligne trouvée.
   *
   * @param bookmark_  Signet de démarrage de la recherche (ou null)
   * @param wdvalue_   Valeur recherchée
   * @param sens_      Sens de recherche
   * @param position_  Occurrence recherchée
   * @return           Position de la ligne trouvée
   */
  @Override
  public int findObject(ItemInfo bookmark_, String wdvalue_, int sens_, int position_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return -1;
    }//Fin de si

    // On s'assure que l'on peut disposer d'un signet de travail
    if (bookmark_ == null)
    {
      bookmark_ = currentItem;
      if (bookmark_ == null)
      {
        return -1;
      }//Fin de si
    }//Fin de si

    // Signale une erreur pour ce sens de recherche ou cette occurrence
    if (sens_ == 2 || position_ > 1)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[3], list.getName()));
    }//Fin de si

    // Mode de lecture selon le sens de recherche
    int lec_par = sens_ == 0 ? 4096 : 0;

    // Le signet doit être connu du moteur
    ItemInfo found = engine.findItem(bookmark_.getName());
    if (found == null)
    {
      return -1;
    }//Fin de si

    lec_par += 16384;

    final FieldDef bkm = (FieldDef) bookmark_;

    int newCurrentValue = -1;
    int tempCurrentPosition = engine.savePosition(bkm, 0);

    engine.seekValue(bkm, new WDChaine(wdvalue_), forward, true, lec_par);

    while (position_ > 1 && engine.isFound())
    {
      engine.readRelative(bkm, forward, true, 1, 0);
      position_--;
    }//Fin de tantque

    engine.validateSeek(bkm);

    if (engine.isFound())
    {
      boolean moveBackward = bkm != currentItem;
      // Le signet de travail a été positionné, il nous reste à
      // repositionner la liste autour
      final int rpos = seekRelative(moveBackward, false);
      if (rpos >= 0)
      {
        newCurrentValue = rpos + 1;
      }//Fin de si
    }//Fin de si

    // On repositionne le curseur au départ
    if (tempCurrentPosition != -1)
    {
      engine.restorePosition(tempCurrentPosition, 0);
    }//Fin de si

    return newCurrentValue;
  }//Fin de findObject

  /** Lecture des n elements le signet de travail est 'currentItem'. &agrave; partir du d&eacute;but de la partie visible.
   *
   * @param bIsEnd_ choisit la position de l'élément chargé dans le modèle
   * @param forward_ pour forcer le sens de lecture
   */
  @Override
  protected void refresh(boolean bIsEnd_, boolean forward_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return;
    }//Fin de si

    WDContexte context = WDAppelContexte.getContexte();
    // Déclare l'opération en cours sur le champ
    context.pushOperation(1159, (ElementUi) list);

    try
    {
      if (engine.isEof())
      {
        // On recharge les lignes
        reloadRows(bIsEnd_);
      }//Fin de si
      else
      {
        boolean direction = forward;
        if (!forward_)
        {
          direction = !forward;
        }//Fin de si

        int windowScrollCount = setPartialRowVisible(hasPartialRow());
        int currentScrollCount = getRowCapacity();
        if (repositioning && hasPartialRow())
        {
          windowScrollCount -= pageSize * list.getMaxItemCountPerRow();
        }//Fin de si

        int scrollCount = 0;
        while (list.getRowCount(1) <= currentScrollCount
              && scrollCount < windowScrollCount)
        {
          if (scrollCount > 0)
          {
            engine.readRelative(currentItem, direction, true, 1, 0);
          }//Fin de si

          if (engine.isEof())
          {
            break;
          }//Fin de si

          int currentPosition = getCurrentPosition();
          loadRow(forward_ ? (bIsEnd_ ? list.getModelItemCount() : scrollCount) : 0, currentPosition);
          scrollCount++;
        }//Fin de tantque
      }//Fin de sinon
    }
    finally
    {
      context.popOperation();
    }
  }//Fin refresh

  /** Positionne la ligne N comme la première ligne à afficher sur le curseur
   * @param position_ le numero de la ligne correspondant à la ligne à afficher
   */
  @Override
  public void selectItem(int position_)
  {
    list.invalidateDrawCache();
    list.setSelectionParProgrammation(true);

    // On vérifie que le moteur et le signet de travail existent
    if (engine != null && currentItem != null)
    {
      prepareSeek();

      if (position_ >= 0)
      {
        setModelCount(list.getModelItemCount(), true);
        engine.readFirst(currentItem, forward, true, 16384L);

        // On décale le curseur sur l'enregistrement à afficher
        int step = position_ - (position_ % list.getMaxItemCountPerRow());

        if (step > 0)
        {
          engine.readRelative(currentItem, forward, true, step, 0);
        }//Fin de si

        if (!isRowAvailable(step))
        {
          // Forcer la mise à jour
          refresh(true, true);
          updateView();
          list.notifyDataSetChanged();
        }//Fin de si

        updateState();
      }//Fin de si
    }//Fin de si

    list.setSelectionParProgrammation(false);
  }//Fin selectItem

  /** Fait défiler la liste du nombre de lignes indiqué.
   * @param scrollCount_ nombre de lignes à faire défiler
   */
  private void scrollBackward(int scrollCount_)
  {
    int filled = scrollCount_ * list.getMaxItemCountPerRow();

    if (list.getModelItemCount() > 0)
    {
      boolean isEnsure = false;

      // Si il existe un enregistrement d'ancrage, le positionner
      int pos = getAnchorIndex();

      if (pos >= 0)
      {
        isEnsure = engine.restorePosition(pos, 2);
      }//Fin de si
      if (isEnsure)
      {
        int countBefore = setModelCount(filled, true);
        filled -= countBefore;
        filled = filled + 1;
        engine.readRelative(currentItem, forward, true, filled, 0);
      }//Fin de si
      else
      {
        setModelCount(list.getModelItemCount(), true);
        engine.readFirst(currentItem, forward, true, 16384L);
        if (engine.isEof())
        {
          resetToStart();
        }//Fin de si
        else
        {
          if (getLeadingCount() > 0)
          {
            engine.readRelative(currentItem, forward, true, getLeadingCount(), 0);
          }//Fin de si
        }
      }
    }//Fin de si

    refresh(true, true);
  }//Fin de scrollBackward

  /** Retourne la position (sous la forme d'un entier compris entre 0 et scrollMax) correspondant à la position actuelle du signet.
   * Utilisée pour afficher l'état de la barre de défilement.
   * @param position_ réinitialise le signet de travail avant le calcul
   * @param bRelative_    [NON UTILISE]
   */
  @Override
  public int seekRelative(boolean position_, boolean bRelative_)
  {
    list.invalidateDrawCache();
    if (position_)
    {
      engine.initBookmark(currentItem, 16384);
    }//Fin de si

    if (!engine.isKeyless())
    {
      Object[] infos = engine.getCurrentRecord();
      // Aucun enregistrement atteignable : on réinitialise l'affichage
      if (infos == null && !engine.readFirst(currentItem, forward, true, 16384L))
      {
        ((StreamUtils) list).listeAffiche(1);
        return -1;
      }//Fin de si
    }//Fin de si

    int pos;
    try
    {
      pos = engine.getRelativePosition(currentItem, 1041);
    }
    catch (WDException e)
    {
      if (!engine.isKeyless() || e.getCode() != 70019)
      {
        throw e;
      }//Fin de si

      if (!engine.readFirst(currentItem, forward, true, 16384L))
      {
        // On réinitialise le scroll
        ((StreamUtils) list).listeAffiche(1);
        return -1;
      }//Fin de si

      // Tentative à nouveau d'un calcul du pourcentage
      pos = engine.getRelativePosition(currentItem, 1041);
    }

    // Faut-il inverser la position (descendant)
    if (!forward)
    {
      pos = 1000 - pos;
    }//Fin de si

    if (pos > -1)
    {
      // Echelle de la scrollbar par défaut "1000" corrigée avec le nombre d'éléments scrollable
      pos = pos * getScrollRange() / 1000;

      if (forward)
      {
        pos--;
      }//Fin de si
      else
      {
        pos++;
      }//Fin de sinon

      boolean bIsEOF = false;

      // On compte les enregistrements précédents pour obtenir la position exacte
      if (pos < 1000)
      {
        int currentPos = getCurrentPosition();

        engine.readRelative(currentItem, !forward, true, 1, 0);
        pos = 0;

        while (!engine.isEof())
        {
          pos++;
          engine.readRelative(currentItem, !forward, true, 1, 0);
        }//Fin de tantque

        engine.restorePosition(currentPos, 0);
        bIsEOF = true;
      }//Fin de si

      int nbOccur = getTotalCount();
      if (list.getModelItemCount() + pos > nbOccur)
      {
        int rpos = nbOccur - 1;
        //
        if (pos >= 1000)
        {
          int currentPos = getCurrentPosition();
          // On tente un positionnement vers la fin
          while (true)
          {
            engine.readRelative(currentItem, forward, true, 1, 0);
            if (!engine.isEof())
            {
              rpos--;
            }//Fin de si
            else
            {
              break;
            }//Fin de sinon
          }//Fin de tantque
          engine.restorePosition(currentPos, 0);
          pos = rpos;
        }//Fin de si

        //Forcer l'affichage des lignes partielle
        int ensureCount = setPartialRowVisible(true);
        if (nbOccur <= ensureCount)
        {
          //Réinitialiser le model et contexte txt
          setModelCount(list.getModelItemCount(), true);
          engine.readFirst(currentItem, forward, true, 16384L);
          if(engine.isEof())
          {
            resetToStart();
          }//Fin de si
          else
          {
            refresh(true, true);
          }//Fin de si
        }//Fin de si
        else
        {
          ensureCapacity(true);
          UiDelay.pauseDefault();
        }//Fin de si
      }//Fin de si
      else
      {
        if (bIsEOF)
        {
          int reste = pos % list.getMaxItemCountPerRow();
          if (reste > 0)
          {
            engine.readRelative(currentItem, !forward, true, reste, 0);
          }
        }//Fin de si

        setModelCount(list.getModelItemCount(), true);
        refresh(true, true);

        if (DeviceUtils.getPlatform() != Platform.ANDROID)
        {
          int row = (int) Math.floor(pos / (double) list.getMaxItemCountPerRow());
          scrollTo(row * list.getElementHeight(), false);
        }
        else
        {
          scrollTo(pos, false);
        }
      }

    }//Fin de si
    else
    {
      pos = -1;
      ((StreamUtils) list).listeAffiche(1);
    }//Fin de sinon

    return pos;
  }//Fin de seekRelative

  /** Recharge les lignes de la liste depuis une extrémité du curseur.
   * @param bIsEnd_ indique si la liste doit être remplie à partir de la fin
   */
  protected void reloadRows(boolean bIsEnd_)
  {
    boolean isSelectionParProgrammation = list.isSelectionParProgrammation();
    list.setSelectionParProgrammation(true);

    try
    {
      if (list.getModelItemCount() == 0 && bIsEnd_)
      {
        int trailingCount = getTrailingCount();
        engine.readFirst(currentItem, !forward, true, 16384L);
        if (engine.isEof())
        {
          resetToStart();
          return;
        }//Fin de si

        if (trailingCount > 0)
        {
          engine.readRelative(currentItem, !forward, true, trailingCount, 0);
          if (engine.isEof())
          {
            resetToStart();
            return;
          }//Fin de si
        }//Fin de si

        refresh(true, true);
        return;
      }//Fin de si

      if (bIsEnd_)
      {
        return;
      }//Fin de si

      int leadingCount = getLeadingCount() - 1;
      engine.readFirst(currentItem, forward, true, 16384L);
      if (!engine.isEof())
      {
        if (leadingCount > 0)
        {
          engine.readRelative(currentItem, forward, true, leadingCount, 0);
        }//Fin de si
        refresh(false, false);
        return;
      }//Fin de si

      resetToStart();
    }
    finally
    {
      list.setSelectionParProgrammation(isSelectionParProgrammation);
    }
  }//Fin de reloadRows

  /** Recherche une valeur à partir de l'élément d'ancrage et repositionne la liste. */
  @Override
  public boolean findValue(WDObjet objet_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (anchorItem == null || !isReady())
    {
      return false;
    }
    int rpos = engine.savePosition(anchorItem, 0);
    engine.seekValue(anchorItem, objet_, forward, true, 0);
    engine.validateSeek(currentItem);
    if (engine.isFound())
    {
      seekRelative(currentItem != anchorItem, true);
      engine.restorePosition(rpos, 0);
      return true;
    }
    return false;
  }//Fin de findValue

  /** Cette méthode indique à la liste de se repositionner à partir de la position spécifiée en paramètres</br>
   * </br>L'objectif de ce positionnement est de se placer sur une position la plus proche possible de la position cible</br>
   *
   * @param nNewPosition_ nouvelle position cible
   * @param nOldPosition_ ancienne position pour référence
   */
  @Override
  public void setScrollPosition(int nNewPosition_, int nOldPosition_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return;
    }

    boolean isSelectionParProgrammation = list.isSelectionParProgrammation();
    list.setSelectionParProgrammation(true);

    try
    {
      // Si la position est identique à l'ancienne position on n'execute pas la sequence de repositionnement
      if (nNewPosition_ == nOldPosition_)
      {
        return;
      }
      if (nNewPosition_ != 0)
      {
        if (hasPartialRow())
        {
          repositioning = true;
          setModelCount(list.getModelItemCount(), false);
          engine.readFirst(currentItem, !forward, true, 24576L);
          refresh(false, false);
        }//Fin de si
        else
        {
          //Cas 1 : nouvelle position supérieure
          if (nOldPosition_ < nNewPosition_)
          {
            int nbElementAddAbove = nNewPosition_ - nOldPosition_;
            //Remplir la listes
            scrollBackward(nbElementAddAbove);
          }
          //Cas 2 : nouvelle position inférieure
          else if (nOldPosition_ > nNewPosition_)
          {
            int nbElementAddBelow = nOldPosition_ - nNewPosition_;
            //Remplir la listes
            scrollForward(nbElementAddBelow);
          }
          repositioning = false;
        }
      }
      else
      {
        //se repositinner au debut du curseur HF
        setModelCount(list.getModelItemCount(), true);
        engine.readFirst(currentItem, forward, true, 24576L);
        refresh(true, true);
        repositioning = false;
      }
      updateView();
    } finally
    {
      list.setSelectionParProgrammation(isSelectionParProgrammation);
    }
  }//Fin setScrollPosition


  @Override
  public Object getItem(int wdvalue_)
  {
    // Si on est pas prêt, c'est une erreur
    int nCount = getTotalCount();
    if (nCount == 0 || !isReady())
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[1], new String[0]) + "\n" + MessageFormatter.formatMessage(encodedStrings[2],
            list.getName(), String.valueOf(wdvalue_ + 1)));
    }

    ListItem info = null;
    if (wdvalue_ >= 0 && wdvalue_ < nCount)
    {
      int leadingCount = getLeadingCount();
      if (wdvalue_ >= leadingCount && wdvalue_ < list.getModelItemCount() + leadingCount)
      {
        info = list.getItemAt(wdvalue_ - leadingCount);
      }//Fin de si
      else
      {
        engine.readFirst(currentItem, forward, true, 16384L);
        if (wdvalue_ > 0)
        {
          engine.readRelative(currentItem, forward, true, wdvalue_, 0);
        }//Fin de si

        if (!engine.isEof())
        {
          info = list.createBindingItem();
          info.setIndex(wdvalue_, false);

          ((BindingItem) info).setPosition(getCurrentPosition());
        }//Fin de si
      }//Fin de sinon
    }//Fin de si

    if (info == null)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[0], String.valueOf(wdvalue_ + 1), list.getName()));
    }//Fin de si

    return info;
  }//Fin getItem

  /** Ajoute un objet à la collection des objets chargés dans la liste
   * @param wdobjet_ Objet à ajouter à la liste
   * @param etatLigne_ Etat de la ligne à créer
   */
  @Override
  public boolean addObject(WDObjet wdobjet_, boolean etatLigne_)
  {
    boolean bOk = super.addObject(wdobjet_, etatLigne_);
    // Si l'ajout a réussi, on réapplique le filtre
    if (bOk)
    {
      applyFilter("");
    }//Fin de si

    return (bOk);
  }//Fin de addObject

  /** Fait défiler la liste du nombre de lignes indiqué.
   *
   * @param scrollCount_          nombre de lignes à faire défiler
   */
  private void scrollForward(int scrollCount_)
  {
    int rowsToRead = scrollCount_ * list.getMaxItemCountPerRow();
    int filled = rowsToRead;

    if (isPartialRowVisible())
    {
      int partialCount = Math.min(filled, getRowCapacity() * list.getMaxItemCountPerRow());
      partialCount -= list.getMaxItemCountPerRow() - getPartialRowCount();
      filled = partialCount;
    }//Fin de si

    if (list.getModelItemCount() > 0)
    {
      boolean isEnsure = false;

      //recupérer l'index de la dernier ligne
      int lastIndex = getEndIndex();

      //placer le curseur à la position valide
      if (lastIndex >= 0)
      {
        isEnsure = engine.restorePosition(lastIndex, 2);
      }//Fin de si

      if (!isEnsure)
      {
        setModelCount(list.getModelItemCount(), true);
        engine.readFirst(currentItem, forward, true, 16384L);
        if (getLeadingCount() > 0)
        {
          engine.readRelative(currentItem, forward, true, getLeadingCount(), 0);
        }//Fin de si
        refresh(true, true);
        return;
      }//Fin de si

      if (repositioning && isPartialRowVisible())
      {
        filled -= pageSize * getPartialRowCount();
      }//Fin de si
      else if (repositioning)
      {
        filled -= pageSize * list.getMaxItemCountPerRow();
      }//Fin de si
      //Réinitialiser le nombre réel d'elements réellement à ajouter
      setModelCount(filled, false);
      engine.readRelative(currentItem, !forward, true, rowsToRead, 0);
    }//Fin de si

    refresh(false, true);
  }//Fin scrollForward

  public abstract boolean isRowAvailable(int nStep_);

  protected abstract int getTrailingCount();

  public abstract void ensureCapacity(boolean bForce_);

  /** Mémorise puis applique la visibilité de la ligne partielle en bas de liste
   * @param bIsPartialRowVisible_ Flag pour savoir si on force l'apparition de la ligne partielle ou non
   * @return la valeur retournée par la classe mère
   */
  @Override
  public int setPartialRowVisible(boolean bIsPartialRowVisible_)
  {
    // Mémorise la visibilité de la ligne partielle
    partialRowVisible = bIsPartialRowVisible_;
    return super.setPartialRowVisible(bIsPartialRowVisible_);
  }//Fin de setPartialRowVisible

  /** Revient à positionner le signet de travail sur la 1er ligne et à mettre à jour les lignes
   */
  @Override
  public void refreshSelection()
  {
    //Remonter en tête du curseur HF
    engine.readFirst(currentItem, forward, true, 16384L);
    refresh(true, true);
  }//Fin de refreshSelection

  /** @see #scrollable */
  @Override
  public boolean isScrollable()
  {
    return scrollable;
  }//Fin de isScrollable

  /** @see #partialRowVisible */
  protected boolean isPartialRowVisible()
  {
    return partialRowVisible;
  }//Fin de isPartialRowVisible

  /** Reset le model et le contexte de lecture pour remontée au premier élément dans la vue.
   */
  @Override
  public void resetToStart()
  {
    setModelCount(list.getModelItemCount(), true);
    scrollCount = 0;
  }//Fin de resetToStart

  @Override
  public AccessMode getAccessMode()
  {
    return AccessMode.DIRECT_ACCESS;
  }//Fin de getAccessMode

  private static String decodeString(char[] buffer_)
  {
    int nLength = buffer_.length;
    for (int i = 0; nLength > i; i++)
    {
      int index = i % 5;
      buffer_[i] ^= (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 53 : 5 : 77 : 92 : 22);
    }//Fin de pour
    return new String(buffer_).intern();
  }//Fin de decodeString

  private static char[] encodeToChars(String csString_)
  {
    char[] buffer = csString_.toCharArray();
    if (buffer.length == 1)
    {
      buffer[0] ^= 53;
    }//Fin de si
    return buffer;
  }//Fin de encodeToChars

  private final static String[] encodedStrings = new String[] {
        decodeString(encodeToChars("")),
        decodeString(encodeToChars("")),
        decodeString(encodeToChars("")),
        decodeString(encodeToChars("")),
      };

}//Fin de AbstractCursorList
