/*
 * Creates ScaledBitmapDrawables that all share the scale mode and alignment options given at
 * construction.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ScaledBitmapDrawableFactory implements BitmapDrawableFactory {
   private long options = 0L;

   public ScaledBitmapDrawableFactory(long options) {
      this.options = options;
   }

   @Override
   public Drawable createDrawable(Bitmap bitmap) {
      return new ScaledBitmapDrawable(bitmap, this.options);
   }
}
