/*
 * A component container bound to one WDSuperChamp, which it returns as its root field;
 * WDSuperChamp creates it in initConteneurManager.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ComponentContainer;

/**
 * Gestionnaire des objets contenu dans le superChamp.
 *
 **/
class SuperChampManager extends ComponentContainer
{
   final WDSuperChamp superChamp;

   @Override
   public WDSuperChamp getRootChamp()
   {
      return superChamp;
   }

   SuperChampManager(WDSuperChamp champ)
   {
      super();
      superChamp = champ;
   }
}
