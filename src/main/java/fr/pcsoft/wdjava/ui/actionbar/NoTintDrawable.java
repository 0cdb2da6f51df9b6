/*
 * Drawable wrapper around a given drawable whose setColorFilter and setTint overrides discard
 * their argument. A colour filter or tint applied through these two calls therefore does not
 * recolour the image.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.bitmap.drawable.DelegatingDrawable;

class NoTintDrawable extends DelegatingDrawable {
   final WDActionBar actionBar;
   
   NoTintDrawable(WDActionBar _actionBar, Drawable _drawable) {
      super(_drawable);
      actionBar = _actionBar;
   }
   
   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      // On n'applique pas !
   }

   @Override
   public void setTint(int tintColor) {
      // On n'applique pas !
   }
}
