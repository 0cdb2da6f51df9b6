/*
 * Shrinks pages as they move away from the centre of the pager and shifts them toward it, on the
 * vertical or horizontal axis as the owner's scroll direction says.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer
{
   
   /**
    * Lower bound of the scale: at offset 0.9 the computed 0.1 is raised to 0.25.
    */
   private static final float MIN_SCALE = 0.25f;
   final WDChampFenetreInterneExt owner;
   
   @Override
   public void transformPage(View pPanel, float pPosition)
   {
      if (pPosition >= -1 || pPosition <= 1)
      {
         float vAltitude = pPanel.getHeight();
         float vLargeur = pPanel.getWidth();
         // The scale is 1 minus the absolute offset, floored at MIN_SCALE, so offset 0.5 gives 0.5
         // and the page at the centre keeps full size.
         float vScaleFactor = Math.max(MIN_SCALE,
               1.0f - Math.abs(pPosition));
         pPanel.setPivotX(vLargeur * 0.5f);
         pPanel.setPivotY(vAltitude * 0.5f);
         if (owner.isBalayageVertical())
         {
            float vVerticalMargin = vAltitude * (1.0f - vScaleFactor) / 2;
            float vHorizontalMargin = vLargeur * (1.0f - vScaleFactor) / 2;
            if (pPosition < 0)
            {
               pPanel.setTranslationY(vVerticalMargin - vHorizontalMargin / 2);
            }
            else
            {
               pPanel.setTranslationY(-vVerticalMargin + vHorizontalMargin / 2);
            }
         }
         else
         {
            float vHorizontalMargin = vLargeur * (1.0f - vScaleFactor) / 2;
            float vVerticalMargin = vAltitude * (1.0f - vScaleFactor) / 2;
            if (pPosition < 0)
            {
               // The shift is the margin on this axis minus half of the other axis's margin: for
               // an 800x400 page at scale 0.5 the margins are 200 and 100, so a page on the left
               // moves by 150 and a page on the right by -150.
               pPanel.setTranslationX(vHorizontalMargin - vVerticalMargin / 2);
            }
            else
            {
               pPanel.setTranslationX(-vHorizontalMargin + vVerticalMargin / 2);
            }
         }
         pPanel.setScaleX(vScaleFactor);
         pPanel.setScaleY(vScaleFactor);
      }
   }
   
   /**
    * Crée une instance de la classe ScalePageTransformer.<br>
    */
   public ScalePageTransformer(WDChampFenetreInterneExt pChamp)
   {
      super();
      this.owner = pChamp;
   }
}
