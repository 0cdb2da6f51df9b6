/*
 * Pushes one plan number to each field met during a walk: the value is fixed when the visitor is
 * built, and each visited field container is treated as a ChampControl and given it through
 * majPlan.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

class PlanUpdateVisitor implements ObjectVisitor
{
   /**
    * Plan value handed unchanged to every visited field, so one visitor always applies the same
    * plan.
    */
   final private int plan;
   final FenetreInterneHost owner;
   
   PlanUpdateVisitor(final FenetreInterneHost pFIChamp, int pPlan)
   {
      super();
      
      this.owner = pFIChamp;
      this.plan = pPlan;
   }
   
   @Override
   public boolean visitField(FieldContainer pFieldContainer)
   {
      ((ChampControl) pFieldContainer).majPlan(plan);
      return true;
   }
   
   @Override
   public boolean visitElement(ElementUi pIElementUI)
   {
      return true;
   }
   
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
