/*
 * Walks the fields of an internal window and asks each visited field container to update the text
 * colour of its label; UI elements are passed over.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/**
 * Visiteur mettant à jour la couleur du texte des labels des champs visités.<br>
 * <p>
 */
class LabelColorVisitor implements ObjectVisitor
{
   LabelColorVisitor(FenetreInterneHost pFIParentContainer)
   {
   }
   
   @Override
   public boolean visitField(FieldContainer pFieldContainer)
   {
      // Every visited container is updated without a type test, and the visitor returns true for
      // each field and element alike.
      pFieldContainer.updateLabelTextColor();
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
