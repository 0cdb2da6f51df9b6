package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class SlidePageTransformer implements ViewPager.PageTransformer
{
   private final WDChampFenetreInterneExt owner;
   
   SlidePageTransformer(final WDChampFenetreInterneExt pFIOwner)
   {
      super();
      
      this.owner = pFIOwner;
   }
   
   @Override
   public void transformPage(View pPage, float pOffset)
   {
      // On ne réalise le déplacement que si la page est visible.
      if (pOffset >= -1 && pOffset <= 1)
      {
         // Si on se trouve dans le cas d'un balayage vertical.
         if (owner.isBalayageVertical())
         {
            // On utilise le pourcentage de déplacement en fonction du slide du
            // pager.
            float vRemainingMarginPercentage = (pOffset < 0 ? 0 : -pPage.getHeight() * pOffset);
            pPage.setTranslationY(vRemainingMarginPercentage);
         }
         else
         {
            // On utilise le pourcentage de déplacement en fonction du slide du
            // pager.
            float vRemainingMarginPercentage = (pOffset < 0 ? 0 : -pPage.getWidth() * pOffset);
            pPage.setTranslationX(vRemainingMarginPercentage);
         }
      }
   }
   
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
