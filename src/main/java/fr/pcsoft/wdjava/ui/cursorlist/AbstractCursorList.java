package fr.pcsoft.wdjava.ui.cursorlist;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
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
import fr.pcsoft.wdjava.ui.champs.ListChamp;
import fr.pcsoft.wdjava.database.engine.HFElement;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.DirectAccessSource;
import fr.pcsoft.wdjava.ui.champs.StreamUtils;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public abstract class AbstractCursorList extends ItemListBase implements DirectAccessSource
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
  public AbstractCursorList(ListChamp liste_)
  {
    super(liste_);
  }//Fin contructeur

  @Override
  public void close()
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
  public int locateRecord(ItemInfo bookmark_, String wdvalue_, int sens_, int position_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return -1;
    }//Fin de si

    // On s'assure que l'on peut disposer d'un signet de travail
    if (bookmark_ == null)
    {
      bookmark_ = fieldDef;
      if (bookmark_ == null)
      {
        return -1;
      }//Fin de si
    }//Fin de si

    // Signale une erreur pour ce sens de recherche ou cette occurrence
    if (sens_ == 2 || position_ > 1)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[3], control.getName()));
    }//Fin de si

    // Mode de lecture selon le sens de recherche
    int lec_par = sens_ == 0 ? 4096 : 0;

    // Le signet doit être connu du moteur
    ItemInfo found = hfElement.findRubrique(bookmark_.getName());
    if (found == null)
    {
      return -1;
    }//Fin de si

    lec_par += 16384;

    final FieldDef bkm = (FieldDef) bookmark_;

    int newCurrentValue = -1;
    int tempCurrentPosition = hfElement.savePosition(bkm, 0);

    hfElement.seek(bkm, new WDChaine(wdvalue_), keyIndex, true, lec_par);

    while (position_ > 1 && hfElement.isFound())
    {
      hfElement.move(bkm, !keyIndex, true, 1, 0);
      position_--;
    }//Fin de tantque

    if (hfElement.isFound())
    {
      boolean moveBackward = bkm != fieldDef;
      // Le signet de travail a été positionné, il nous reste à
      // repositionner la liste autour
      final int rpos = computeScrollOffset(moveBackward, false);
      if (rpos >= 0)
      {
        newCurrentValue = rpos + 1;
      }//Fin de si
    }//Fin de si

    // On repositionne le curseur au départ
    if (tempCurrentPosition != -1)
    {
      HFElement.restorePosition(tempCurrentPosition);
    }//Fin de si

    return newCurrentValue;
  }//Fin de findObject

  /** Lecture des n elements le signet de travail est 'fieldDef'. &agrave; partir du d&eacute;but de la partie visible.
   *
   * @param bIsEnd_ choisit la position de l'élément chargé dans le modèle
   * @param forward_ pour forcer le sens de lecture
   */
  @Override
  protected void applyScroll(boolean bIsEnd_, boolean forward_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return;
    }//Fin de si

    WDContexte context = WDAppelContexte.getContexte();
    // Déclare l'opération en cours sur le champ
    context.pushContext(1159, (ElementUi) control);

    try
    {
      if (hfElement.isOut())
      {
        // On recharge les lignes
        reloadRows(bIsEnd_);
      }//Fin de si
      else
      {
        boolean direction = keyIndex;
        if (!forward_)
        {
          direction = !keyIndex;
        }//Fin de si

        int windowScrollCount = setPartialRowVisible(isAtEnd());
        int currentScrollCount = getMaxVisibleRows();
        if (repositioning && isAtEnd())
        {
          windowScrollCount -= androidAdjust * control.getMaxItemCountPerRow();
        }//Fin de si

        int scrollCount = 0;
        while (control.getModelItemCount() <= currentScrollCount
              && scrollCount < windowScrollCount)
        {
          if (scrollCount > 0)
          {
            hfElement.move(fieldDef, !direction, true, 1, 0);
          }//Fin de si

          if (hfElement.isOut())
          {
            break;
          }//Fin de si

          int currentPosition = getCurrentIndex();
          setItemValue(forward_ ? (bIsEnd_ ? control.getModelItemCount() : scrollCount) : 0, currentPosition);
          scrollCount++;
        }//Fin de tantque
      }//Fin de sinon
    }
    finally
    {
      context.popContext();
    }
  }//Fin refresh

  /** Positionne la ligne N comme la première ligne à afficher sur le curseur
   * @param position_ le numero de la ligne correspondant à la ligne à afficher
   */
  @Override
  public void setMode(int position_)
  {
    control.invalidateDrawCache();
    control.setSelectionParProgrammation(true);

    // On vérifie que le moteur et le signet de travail existent
    if (hfElement != null && fieldDef != null)
    {
      prepareView();

      if (position_ >= 0)
      {
        removeItems(control.getModelItemCount(), true);
        hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);

        // On décale le curseur sur l'enregistrement à afficher
        int step = position_ - (position_ % control.getMaxItemCountPerRow());

        if (step > 0)
        {
          hfElement.move(fieldDef, !keyIndex, true, step, 0);
        }//Fin de si

        if (!isRowAvailable(step))
        {
          // Forcer la mise à jour
          applyScroll(true, true);
          updateLayout();
          control.notifyDataSetChanged();
        }//Fin de si

        onStateChanged();
      }//Fin de si
    }//Fin de si

    control.setSelectionParProgrammation(false);
  }//Fin selectItem

  /** Fait défiler la liste du nombre de lignes indiqué.
   * @param scrollCount_ nombre de lignes à faire défiler
   */
  private void scrollBackward(int scrollCount_)
  {
    int filled = scrollCount_ * control.getMaxItemCountPerRow();

    if (control.getModelItemCount() > 0)
    {
      boolean isEnsure = false;

      // Si il existe un enregistrement d'ancrage, le positionner
      int pos = getFirstItemValue();

      if (pos >= 0)
      {
        isEnsure = hfElement.gotoRecord(pos, 2);
      }//Fin de si
      if (isEnsure)
      {
        int countBefore = removeItems(filled, true);
        filled -= countBefore;
        filled = filled + 1;
        hfElement.move(fieldDef, !keyIndex, true, filled, 0);
      }//Fin de si
      else
      {
        removeItems(control.getModelItemCount(), true);
        hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
        if (hfElement.isOut())
        {
          reload();
        }//Fin de si
        else
        {
          if (getFirstVisibleIndex() > 0)
          {
            hfElement.move(fieldDef, !keyIndex, true, getFirstVisibleIndex(), 0);
          }//Fin de si
        }
      }
    }//Fin de si

    applyScroll(true, true);
  }//Fin de scrollBackward

  /** Retourne la position (sous la forme d'un entier compris entre 0 et scrollMax) correspondant à la position actuelle du signet.
   * Utilisée pour afficher l'état de la barre de défilement.
   * @param position_ réinitialise le signet de travail avant le calcul
   * @param bRelative_    [NON UTILISE]
   */
  @Override
  public int computeScrollOffset(boolean position_, boolean bRelative_)
  {
    control.invalidateDrawCache();
    if (fieldDef != null)
    {
      Object infos = hfElement.isRecordValid() ? hfElement.getProperties() : null;
      // Aucun enregistrement atteignable : on réinitialise l'affichage
      if (infos == null && !hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L))
      {
        ((StreamUtils) control).listeAffiche(1);
        return -1;
      }//Fin de si
    }//Fin de si

    int pos;
    try
    {
      pos = (int) (hfElement.getRelativePosition(fieldDef, false) * 1000L / Math.max(1, hfElement.getNbEnr() - 1));
    }
    catch (WDException e)
    {
      if (fieldDef != null || e.getCode() != 70019)
      {
        throw e;
      }//Fin de si

      if (!hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L))
      {
        // On réinitialise le scroll
        ((StreamUtils) control).listeAffiche(1);
        return -1;
      }//Fin de si

      // Tentative à nouveau d'un calcul du pourcentage
      pos = (int) (hfElement.getRelativePosition(fieldDef, false) * 1000L / Math.max(1, hfElement.getNbEnr() - 1));
    }

    // Faut-il inverser la position (descendant)
    if (!keyIndex)
    {
      pos = 1000 - pos;
    }//Fin de si

    if (pos > -1)
    {
      // Echelle de la scrollbar par défaut "1000" corrigée avec le nombre d'éléments scrollable
      pos = pos * getItemCount() / 1000;

      if (keyIndex)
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
        int currentPos = getCurrentIndex();

        hfElement.move(fieldDef, keyIndex, true, 1, 0);
        pos = 0;

        while (!hfElement.isOut())
        {
          pos++;
          hfElement.move(fieldDef, keyIndex, true, 1, 0);
        }//Fin de tantque

        hfElement.gotoRecord(currentPos, 0);
        bIsEOF = true;
      }//Fin de si

      int nbOccur = getItemCount();
      if (control.getModelItemCount() + pos > nbOccur)
      {
        int rpos = nbOccur - 1;
        //
        if (pos >= 1000)
        {
          int currentPos = getCurrentIndex();
          // On tente un positionnement vers la fin
          while (true)
          {
            hfElement.move(fieldDef, !keyIndex, true, 1, 0);
            if (!hfElement.isOut())
            {
              rpos--;
            }//Fin de si
            else
            {
              break;
            }//Fin de sinon
          }//Fin de tantque
          hfElement.gotoRecord(currentPos, 0);
          pos = rpos;
        }//Fin de si

        //Forcer l'affichage des lignes partielle
        int ensureCount = setPartialRowVisible(true);
        if (nbOccur <= ensureCount)
        {
          //Réinitialiser le model et contexte txt
          removeItems(control.getModelItemCount(), true);
          hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
          if(hfElement.isOut())
          {
            reload();
          }//Fin de si
          else
          {
            applyScroll(true, true);
          }//Fin de si
        }//Fin de si
        else
        {
          ensureCapacity(true);
          try { UiDelay.pauseDefault(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }//Fin de si
      }//Fin de si
      else
      {
        if (bIsEOF)
        {
          int reste = pos % control.getMaxItemCountPerRow();
          if (reste > 0)
          {
            hfElement.move(fieldDef, keyIndex, true, reste, 0);
          }
        }//Fin de si

        removeItems(control.getModelItemCount(), true);
        applyScroll(true, true);

        if (DeviceUtils.getPlatform() != Platform.ANDROID)
        {
          int row = (int) Math.floor(pos / (double) control.getMaxItemCountPerRow());
          scrollTo(row * control.getElementHeight(), false);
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
      ((StreamUtils) control).listeAffiche(1);
    }//Fin de sinon

    return pos;
  }//Fin de seekRelative

  /** Recharge les lignes de la liste depuis une extrémité du curseur.
   * @param bIsEnd_ indique si la liste doit être remplie à partir de la fin
   */
  protected void reloadRows(boolean bIsEnd_)
  {
    boolean isSelectionParProgrammation = control.isSelectionParProgrammation();
    control.setSelectionParProgrammation(true);

    try
    {
      if (control.getModelItemCount() == 0 && bIsEnd_)
      {
        int trailingCount = getTrailingCount();
        hfElement.moveFirst(fieldDef, keyIndex, true, 16384L);
        if (hfElement.isOut())
        {
          reload();
          return;
        }//Fin de si

        if (trailingCount > 0)
        {
          hfElement.move(fieldDef, keyIndex, true, trailingCount, 0);
          if (hfElement.isOut())
          {
            reload();
            return;
          }//Fin de si
        }//Fin de si

        applyScroll(true, true);
        return;
      }//Fin de si

      if (bIsEnd_)
      {
        return;
      }//Fin de si

      int leadingCount = getFirstVisibleIndex() - 1;
      hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
      if (!hfElement.isOut())
      {
        if (leadingCount > 0)
        {
          hfElement.move(fieldDef, !keyIndex, true, leadingCount, 0);
        }//Fin de si
        applyScroll(false, false);
        return;
      }//Fin de si

      reload();
    }
    finally
    {
      control.setSelectionParProgrammation(isSelectionParProgrammation);
    }
  }//Fin de reloadRows

  /** Recherche une valeur à partir de l'élément d'ancrage et repositionne la liste. */
  @Override
  public boolean isElementBound(WDObjet objet_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (boundValue == null || !isReady())
    {
      return false;
    }
    int rpos = hfElement.savePosition(boundValue, 0);
    hfElement.seek(boundValue, objet_, keyIndex, true, 0);
    if (hfElement.isFound())
    {
      computeScrollOffset(fieldDef != boundValue, true);
      HFElement.restorePosition(rpos);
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
  public void scrollTo(int nNewPosition_, int nOldPosition_)
  {
    // Si l'élément n'est pas initialisé, on quitte
    if (!isReady())
    {
      return;
    }

    boolean isSelectionParProgrammation = control.isSelectionParProgrammation();
    control.setSelectionParProgrammation(true);

    try
    {
      // Si la position est identique à l'ancienne position on n'execute pas la sequence de repositionnement
      if (nNewPosition_ == nOldPosition_)
      {
        return;
      }
      if (nNewPosition_ != 0)
      {
        if (isAtEnd())
        {
          repositioning = true;
          removeItems(control.getModelItemCount(), false);
          hfElement.moveFirst(fieldDef, keyIndex, true, 24576L);
          applyScroll(false, false);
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
        removeItems(control.getModelItemCount(), true);
        hfElement.moveFirst(fieldDef, !keyIndex, true, 24576L);
        applyScroll(true, true);
        repositioning = false;
      }
      updateLayout();
    } finally
    {
      control.setSelectionParProgrammation(isSelectionParProgrammation);
    }
  }//Fin setScrollPosition


  @Override
  public Object getItem(int wdvalue_)
  {
    // Si on est pas prêt, c'est une erreur
    int nCount = getItemCount();
    if (nCount == 0 || !isReady())
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[1], new String[0]) + "\n" + MessageFormatter.formatMessage(encodedStrings[2],
            control.getName(), String.valueOf(wdvalue_ + 1)));
    }

    BindingItem info = null;
    if (wdvalue_ >= 0 && wdvalue_ < nCount)
    {
      int leadingCount = getFirstVisibleIndex();
      if (wdvalue_ >= leadingCount && wdvalue_ < control.getModelItemCount() + leadingCount)
      {
        info = control.getItemAt(wdvalue_ - leadingCount);
      }//Fin de si
      else
      {
        hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
        if (wdvalue_ > 0)
        {
          hfElement.move(fieldDef, !keyIndex, true, wdvalue_, 0);
        }//Fin de si

        if (!hfElement.isOut())
        {
          info = control.createBindingItem();
          info.setPosition(getCurrentIndex());
        }//Fin de si
      }//Fin de sinon
    }//Fin de si

    if (info == null)
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[0], String.valueOf(wdvalue_ + 1), control.getName()));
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
      refresh();
    }//Fin de si

    return (bOk);
  }//Fin de addObject

  /** Fait défiler la liste du nombre de lignes indiqué.
   *
   * @param scrollCount_          nombre de lignes à faire défiler
   */
  private void scrollForward(int scrollCount_)
  {
    int rowsToRead = scrollCount_ * control.getMaxItemCountPerRow();
    int filled = rowsToRead;

    if (isPartialRowVisible())
    {
      int partialCount = Math.min(filled, getMaxVisibleRows() * control.getMaxItemCountPerRow());
      partialCount -= control.getMaxItemCountPerRow() - getLastRowCount();
      filled = partialCount;
    }//Fin de si

    if (control.getModelItemCount() > 0)
    {
      boolean isEnsure = false;

      //recupérer l'index de la dernier ligne
      int lastIndex = getLastItemValue();

      //placer le curseur à la position valide
      if (lastIndex >= 0)
      {
        isEnsure = hfElement.gotoRecord(lastIndex, 2);
      }//Fin de si

      if (!isEnsure)
      {
        removeItems(control.getModelItemCount(), true);
        hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
        if (getFirstVisibleIndex() > 0)
        {
          hfElement.move(fieldDef, !keyIndex, true, getFirstVisibleIndex(), 0);
        }//Fin de si
        applyScroll(true, true);
        return;
      }//Fin de si

      if (repositioning && isPartialRowVisible())
      {
        filled -= androidAdjust * getLastRowCount();
      }//Fin de si
      else if (repositioning)
      {
        filled -= androidAdjust * control.getMaxItemCountPerRow();
      }//Fin de si
      //Réinitialiser le nombre réel d'elements réellement à ajouter
      removeItems(filled, false);
      hfElement.move(fieldDef, keyIndex, true, rowsToRead, 0);
    }//Fin de si

    applyScroll(false, true);
  }//Fin scrollForward

  public abstract boolean isRowAvailable(int nStep_);

  protected abstract int getTrailingCount();

  public abstract void ensureCapacity(boolean bForce_);

  /** Mémorise puis applique la visibilité de la ligne partielle en bas de liste
   * @param bIsPartialRowVisible_ Flag pour savoir si on force l'apparition de la ligne partielle ou non
   * @return la valeur retournée par la classe mère
   */
  public int setPartialRowVisible(boolean bIsPartialRowVisible_)
  {
    // Mémorise la visibilité de la ligne partielle
    partialRowVisible = bIsPartialRowVisible_;
    return getVisibleCount(bIsPartialRowVisible_);
  }//Fin de setPartialRowVisible

  /** Revient à positionner le signet de travail sur la 1er ligne et à mettre à jour les lignes
   */
  @Override
  public void update()
  {
    //Remonter en tête du curseur HF
    hfElement.moveFirst(fieldDef, !keyIndex, true, 16384L);
    applyScroll(true, true);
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
  public void reload()
  {
    removeItems(control.getModelItemCount(), true);
    loadedCount = 0;
  }//Fin de resetToStart

  @Override
  public EModeAcces getState()
  {
    return EModeAcces.DIRECT_ACCESS;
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
