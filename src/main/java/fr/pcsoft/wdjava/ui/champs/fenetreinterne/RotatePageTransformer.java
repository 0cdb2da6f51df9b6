/*
 * Turns pager pages like the faces of a cube while they scroll, rotating each one around the edge
 * it shares with its neighbour, vertically or horizontally as the owner's scroll direction says.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotatePageTransformer implements ViewPager.PageTransformer {
  final WDChampFenetreInterneExt owner;

  @Override
  public void transformPage(View pPage, float pPosition) {

    // Pages more than one page away from the centre are left as they are.
    if (pPosition >= -1 && pPosition <= 1) {
      if (owner.isBalayageVertical()) {
        pPage.setPivotY(pPosition > 0 ? 0 : pPage.getHeight());
        pPage.setPivotX(pPage.getWidth() * 0.5f);
        // The angle grows linearly with the offset: at 0.5 the page is tilted by -45 degrees
        // around X, and at 1 by -90.
        float vRotationX = -90.0f * pPosition;
        pPage.setRotationX(vRotationX);
      } else {
        pPage.setPivotX(pPosition < 0 ? pPage.getWidth() : 0);
        pPage.setPivotY(pPage.getHeight() * 0.5f);
        float vRotationY = 90.0f * pPosition;
        pPage.setRotationY(vRotationY);
      }
    }
  }

  /**
   * Crée une instance de la classe RotatePageTransformer.<br>
   */
  public RotatePageTransformer(WDChampFenetreInterneExt pChamp) {
    super();
    this.owner = pChamp;
  }
}
