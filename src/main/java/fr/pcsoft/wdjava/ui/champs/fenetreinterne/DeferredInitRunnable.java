/*
 * Defers the end of an internal window's initialisation: it captures the owner field, the window
 * and its parameters, and when run hands them to the owner's finaliserInitInterface.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Runnable permettant de finaliser l'initialisation d'une FI de manière différée.<br>
 * <p>
 */
class DeferredInitRunnable implements Runnable
{
   final private WDFenetreInterne fenetreInterne;
   final private WDObjet[]        params;
   final WDChampFenetreInterneExt owner;
   
   @Override
   public void run()
   {
      // A window released before the runnable executes gets no finalisation, and its pending flag
      // is left as it was.
      if (!fenetreInterne.isReleased())
      {
         // The flag is cleared before finalisation rather than after, so it is already false while
         // finaliserInitInterface runs.
         fenetreInterne.setPendingInit(false);
         owner.finaliserInitInterface(fenetreInterne, params);
      }
   }
   
   DeferredInitRunnable(final WDChampFenetreInterneExt pFIOwner, final WDFenetreInterne pFenetreInterne, final WDObjet[] pParam)
   {
      this.owner = pFIOwner;
      fenetreInterne = pFenetreInterne;
      params = pParam;
   }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
