package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.binding.EModeAcces;
import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.ui.navigation.data.DataNavigator;

/**
 * Navigator that keeps three cached list entries in the adapter: previous, current and next. Each
 * entry holds an internal window loaded from one record. Every move restores the record the data
 * source was on before the call.
 */
public class EntryNavigator extends DataNavigator
{
   final ListPagerAdapter adapter;
   
   public EntryNavigator(ListPagerAdapter pOwnerPager)
   {
      super();
      adapter = pOwnerPager;
   }
   
   /**
    * Rebuilds the cache around the record at the given rank from the start. An out-of-range rank
    * leaves the cache cleared without a new current entry.
    */
   @Override
   public void seek(int pNombrePagesABouger)
   {
      // On vérifie que le navigateur est valide pour se déplacer.
      if (isValid())
      {
         // On mémorise l'index d'enregistrement courant pour le restaurer à la
         // fin du bouclage sur ces derniers.
         int vInitialRecordIndex = getCurrentRecordIndex();
   
         try
         {
            // On supprime les caches si présents.
            clearCache();
            // The current entry is saved before the cache is cleared, so edits in its window are
            // written back before it is dropped.
            if (pNombrePagesABouger >= 0 && pNombrePagesABouger < getCount())
            {
               // On fait flusher les données de la page courante.
               if (adapter.currentEntry != null)
               {
                  saveEntry(adapter.currentEntry);
               }
               // On vide les entrées mises en cache.
               adapter.nextEntry = null;
               adapter.currentEntry = null;
               adapter.previousEntry = null;
               // On se positionne sur le premier enregistrement.
               if (hfElement.moveFirst(fieldDef, reverse, true, 0x0000004000L) && !hfElement.isOut())
               {
                  // On saute le nombre d'enregistrements demandé, en abandonnant si l'on sort de la table.
                  if (pNombrePagesABouger != 0)
                  {
                     // If the jump runs past the table, the method returns with no current entry.
                     // The finally block still restores the initial record.
                     if (!hfElement.move(fieldDef, reverse, true, pNombrePagesABouger, 0) || hfElement.isOut())
                     {
                        return;
                     }
                  }
                  // On crée l'entrée de liste de la navigation.
                  adapter.currentEntry = createEntry();
               }
            }
         }
         finally
         {
            // On rebascule l'item courant à la position initiale si supérieure ou égale à zéro.
            if (vInitialRecordIndex >= 0)
            {
               // A negative initial index means there was no current record, so nothing is
               // restored.
               hfElement.gotoRecord(vInitialRecordIndex, 0);
            }
         }
      }
   }
   
   /**
    * Writes the window's screen values into the entry's record and modifies it. Nothing happens if
    * the navigator is invalid, the entry has no window, or the record can no longer be reached.
    */
   public final void saveEntry(ListEntry pListEntry)
   {
      // On vérifie que le navigateur est valide pour obtenir l'interface.
      if(!isValid())
      {
         return;
      }
      WDFenetreInterne vFenetreInterne = pListEntry.getFenetreInterne();
      if (vFenetreInterne != null)
      {
         if (hfElement.gotoRecord(pListEntry.getRecordIndex(), 2))
         {
            // On transfère les modifications de la fenêtre interne sur l'entrée courante.
            vFenetreInterne.screenToSource(getSource());
            hfElement.modify(0, 0);
         }
      }
   }
   
   /**
    * Builds an entry for the record the source is currently on. Call it only after positioning.
    * Returns null when the navigator is invalid. The entry has no window if loading fails.
    */
   private ListEntry createEntry()
   {
      // On vérifie que le navigateur est valide pour obtenir l'interface.
      if(!isValid())
      {
         return null;
      }
      ListEntry vListEntry = new ListEntry(adapter.owner.id, getCurrentRecordIndex());
      // On charge la fenêtre interne de la liste.
      WDFenetreInterne vFenetreInterne = adapter.owner.chargerFenetreInterne(vListEntry.getId(), null);
      
      if (vFenetreInterne != null)
      {
         // On transfère les données de l'entrée courante sur la fenêtre interne.
         vFenetreInterne.sourceToScreen(getSource());
         // On enregistre la fenêtre interne pour l'item courant.
         vListEntry.setFenetreInterne(vFenetreInterne);
      }
      return vListEntry;
   }
   
   /**
    * Only strictly positive record indexes are added. An index of 0 or below is never cached.
    */
   public final void cachePosition(ListEntry pListEntry)
   {
      // On récupère la position associée.
      int vPagePosition = pListEntry.getRecordIndex();
      if (vPagePosition > 0)
      {
         adapter.recordPositions.add(Integer.valueOf(vPagePosition));
      }
   }
   
   /**
    * Returns the entry before the current one and shifts the cache. Returns null when the
    * navigator is invalid, there is no current entry, or the move leaves the table. On failure the
    * cache is left unchanged.
    */
   final ListEntry getPreviousEntry()
   {
      // On vérifie que le navigateur est valide pour se déplacer.
      if (!isValid())
      {
         return null;
      }
      // Si l'on a une page gérée dans le cache.
      if (adapter.currentEntry != null)
      {
         ListEntry vPreviousListEntry = null;
         // On mémorise l'index d'enregistrement courant pour le restaurer à la
         // fin du bouclage sur ces derniers.
         int vInitialRecordIndex = getCurrentRecordIndex();
         try
         {
            // Si l'on a un cache de l'enregistrement précédent alors on
            // priorise en premier celui-ci sinon on part de l'enregistrement courant.
            if (adapter.previousEntry != null)
            {
               // The current entry is saved before it is shifted to the next slot, so its edits
               // are not lost.
               saveEntry(adapter.currentEntry);
               //
               if (hfElement.gotoRecord(adapter.previousEntry.getRecordIndex(), 2))
               {
                  // On se déplace d'un enregistrement.
                  if (hfElement.move(fieldDef, reverse, true, 1, 0))
                  {
                     if (!hfElement.isOut())
                     {
                        // On décale les entrées en cache.
                        adapter.nextEntry = adapter.currentEntry;
                        adapter.currentEntry = adapter.previousEntry;
                        // Moving one step forward from the cached previous record reaches the
                        // record before it. Moving from the current record (below) reaches the
                        // record before the current one. These directions are the opposite of
                        // getNextEntry.
                        vPreviousListEntry = adapter.previousEntry = createEntry();
                     }
                  }
               }
            }
            else
            {
               // Vérification de l'existence de l'enregistrement courant dans la table physique.
               if (hfElement.gotoRecord(adapter.currentEntry.getRecordIndex(), 2))
               {
                  // On se déplace d'un enregistrement.
                  if (hfElement.move(fieldDef, reverse, true, 1, 0))
                  {
                     if (!hfElement.isOut())
                     {
                        // On met en cache l'élément précédent.
                        vPreviousListEntry = adapter.previousEntry = createEntry();
                     }
                  }
               }
            }
         }
         finally
         {
            // On rebascule l'item courant à la position initiale si supérieure ou égale à zéro.
            if (vInitialRecordIndex >= 0)
            {
               hfElement.gotoRecord(vInitialRecordIndex, 0);
            }
         }
         return vPreviousListEntry;
      }
      return null;
   }
   
   /**
    * The scan-mode flag is ignored. The position is always the current one.
    */
   @Override
   public int getPosition(boolean pModeReelBalayage)
   {
      return getCurrentPosition();
   }
   
   @Override
   public void loadFirst()
   {
      // On vérifie que le navigateur est valide pour obtenir l'interface.
      if (!isValid())
      {
         return;
      }
      // On se positionne sur le premier enregistrement.
      if (!hfElement.moveFirst(fieldDef, reverse, true, 0x0000004000L) || hfElement.isOut())
      {
         return;
      }
      adapter.currentEntry = createEntry();
   }
   
   @Override
   public void refresh()
   {}
   
   /**
    * Besides checking, this moves the data source onto the entry's record when it succeeds.
    * Callers must not rely on the previous position afterwards.
    */
   public final boolean isEntryAvailable(ListEntry pListEntry)
   {
      if(!isValid())
      {
         return false;
      }
      int vPagePosition = pListEntry.getRecordIndex();
      return hfElement.gotoRecord(vPagePosition, 2);
   }
   
   /**
    * Same side effect as isEntryAvailable: a successful check repositions the source.
    */
   public final boolean isPositionAvailable(int pPagePosition)
   {
      if(!isValid())
      {
         return false;
      }
      return hfElement.gotoRecord(pPagePosition, 2);
   }
   
   @Override
   public void applyValue(String pValeur)
   {}
   
   @Override
   public int find(ItemInfo pInfo, String pValeur, int pMask, int pFlags)
   {
      return 0;
   }
   
   @Override
   public void close()
   {
   }
   
   @Override
   public Object getItem(int pPosition)
   {
      return null;
   }
   
   /**
    * The entry cache and the initialised flag are cleared before the base reset. This happens even
    * if the base reset throws.
    */
   @Override
   public void reset() throws WDException
   {
      adapter.currentEntry = adapter.previousEntry = adapter.nextEntry = null;
      adapter.initialized = false;
      //
      super.reset();
   }
   
   /**
    * Mirror of getPreviousEntry, moving in the reverse direction. Returns null in the same cases
    * and leaves the cache untouched on failure.
    */
   final ListEntry getNextEntry()
   {
      // On vérifie que le navigateur est valide pour se déplacer.
      if (!isValid())
      {
         return null;
      }
      // Si l'on a une page gérée dans le cache.
      if (adapter.currentEntry != null)
      {
         ListEntry vNextListEntry = null;
         // On mémorise l'index d'enregistrement courant pour le restaurer à la
         // fin du bouclage sur ces derniers.
         int vInitialRecordIndex = getCurrentRecordIndex();
         try
         {
            // Si l'on a un cache de l'enregistrement suivant alors on
            // priorise en premier celui-ci sinon on part de l'enregistrement courant.
            if (adapter.nextEntry != null)
            {
               // On fait flusher l'information de l'élément actuel dans la
               // table physique.
               saveEntry(adapter.currentEntry);
               //
               if (hfElement.gotoRecord(adapter.nextEntry.getRecordIndex(), 2))
               {
                  // On se déplace d'un enregistrement dans le sens inverse.
                  if (hfElement.move(fieldDef, !reverse, true, 1, 0))
                  {
                     if (!hfElement.isOut())
                     {
                        // On décale les entrées en cache.
                        adapter.previousEntry = adapter.currentEntry;
                        adapter.currentEntry = adapter.nextEntry;
                        // The former current entry becomes the previous one, the old next becomes
                        // current, and a fresh entry is created for the new next record.
                        vNextListEntry = adapter.nextEntry = createEntry();
                     }
                  }
               }
            }
            else
            {
               // Vérification de l'existence de l'enregistrement courant dans la table physique.
               if (hfElement.gotoRecord(adapter.currentEntry.getRecordIndex(), 2))
               {
                  // On se déplace d'un enregistrement dans le sens inverse.
                  if (hfElement.move(fieldDef, !reverse, true, 1, 0))
                  {
                     if (!hfElement.isOut())
                     {
                        // On met en cache l'élément suivant.
                        vNextListEntry = adapter.nextEntry = createEntry();
                     }
                  }
               }
            }
         }
         finally
         {
            // On rebascule l'item courant à la position initiale si supérieure ou égale à zéro.
            if (vInitialRecordIndex >= 0)
            {
               hfElement.gotoRecord(vInitialRecordIndex, 0);
            }
         }
         return vNextListEntry;
      }
      return null;
   }
   
   /** The file has records to show as pages. */
   public final boolean hasEntries()
   {
      return isValid() && getCount() > 0;
   }

   public final int getEntryCount()
   {
      return getCount();
   }

   /** Shows the page of the record at that rank. */
   public final void goToEntry(int pRang)
   {
      seek(pRang);
   }

   /**
    * Declares the internal window each page shows (its labels are those of the page buttons); the
    * first record's page is built when it is to be shown.
    */
   public final void addEntry(String pFenetre, String[] pLibelles, String pParametres, boolean pAfficher)
   {
      adapter.owner.id = pFenetre;
      if (pAfficher && adapter.currentEntry == null)
      {
         loadFirst();
      }
   }

   /** A page that is no longer shown: its record is forgotten and its slot of the cache emptied. */
   public final void removeEntry(IndexedPageItem pPage)
   {
      adapter.recordPositions.remove(Integer.valueOf(pPage.getPageIndex()));
      if (adapter.previousEntry == pPage) adapter.previousEntry = null;
      if (adapter.currentEntry == pPage) adapter.currentEntry = null;
      if (adapter.nextEntry == pPage) adapter.nextEntry = null;
   }

   /** Pages built again from the file: back to its first record. */
   public final void reload()
   {
      adapter.currentEntry = adapter.previousEntry = adapter.nextEntry = null;
      clearCache();
      loadFirst();
   }

   /** Forgets the pages and the file. */
   public final void release()
   {
      adapter.currentEntry = adapter.previousEntry = adapter.nextEntry = null;
      adapter.recordPositions.clear();
      setSource(null, null, false);
   }
   
   /**
    * Declares direct access, so callers may seek to any rank rather than step through records one
    * by one.
    */
   @Override
   public EModeAcces getAccessMode()
   {
      return EModeAcces.DIRECT_ACCESS;
   }
   
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
