/*
 * Multi-line variant of the input field. Both constructors set the editor so that carriage returns
 * are hidden in the displayed text, and setMaxLines passes a line limit straight to the editor.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.method.HideReturnsTransformationMethod;

import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;

public class WDChampSaisieMultiLigne extends WDChampSaisie
{
   public WDChampSaisieMultiLigne(ColonneTable pColonne)
   {
      super(pColonne);
      // Runs after the super constructor has set up editText, which configureView uses.
      configureView();
   }

   public void setMaxLines(int maxLines)
   {
	   editText.setMaxLines(maxLines);
   }
   
   
   public WDChampSaisieMultiLigne()
   {
      configureView();
   }

   @Override
   public boolean isChampSaisieMultiLigne()
   {
      return true;
   }

   private final void configureView()
   {
      // HideReturnsTransformationMethod changes only how carriage-return characters are shown, not
      // the stored text.
      editText.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
   }
}
