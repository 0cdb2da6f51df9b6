/*
 * Visitor that runs the global declarations of each field model it meets while walking the fields
 * of internal windows. It returns true for every field and element, acts only on ChampModele
 * containers and leaves plain UI elements untouched.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;
import fr.pcsoft.wdjava.ui.champs.modelechamp.ChampModele;

/**
 * Visiteur permettant d'exécuter les déclarations globales des modèles de champs
 * contenus dans les fenêtres internes.
 * <p>
 */
class DeclarationVisitor implements ObjectVisitor
{
   DeclarationVisitor(FenetreInterneHost pFIDeclarationVisitor)
   {
      super();
   }
   
   @Override
   public boolean visitField(FieldContainer pFieldContainer)
   {
      // Any other kind of container is skipped, but the method still returns true, just as it does
      // after running the declarations.
      if (pFieldContainer instanceof ChampModele)
      {
         ((ChampModele) pFieldContainer).executerDeclarationGlobales();
      }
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
