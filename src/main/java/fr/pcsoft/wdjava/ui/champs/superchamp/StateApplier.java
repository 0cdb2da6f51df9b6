/*
 * A visitor that pushes a given state onto each field found while a BaseSuperChamp's children are
 * traversed, as applyState does after the field itself changes state.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/**
 * Parcours des champs d'un superchamp pour leur appliquer l'état du superchamp.
 *
 * @see ObjectVisitor
 */
class StateApplier implements ObjectVisitor
{
   final BaseSuperChamp baseSuperChamp;
   final int            state;

   StateApplier(BaseSuperChamp base, int etat)
   {
      baseSuperChamp = base;
      state= etat;
   }

   @Override
   public boolean visitElement(ElementUi controle)
   {
      // Non-field elements are left unchanged and get true, like fields.
      return true;
   }

   @Override
   public boolean visitField(FieldContainer composant)
   {
      ((ChampControl) composant).setEtat(state);
      return true;
   }
}
