/*
 * Draws a rectangular part of a bitmap, scaled to the screen density. The constructor starts with
 * the whole bitmap as the crop and derives scale from screen dpi over bitmap density.
 * setCropBounds clamps a new rectangle into the bitmap and resizes the drawable bounds to the crop
 * size times scale. draw then maps the crop rectangle onto those bounds.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class CroppedBitmapDrawable extends BitmapDrawable {

   public Rect cropRect = null;
   protected float scale = 1.0f;

   /**
    * Clamping example for a 100x80 bitmap: (-5, 10, 120, 5) becomes left 0, right 100, top 10,
    * bottom 10, a crop 100 wide and 0 high.
    */
   public final void setCropBounds(int pLeft, int pTop, int pRight, int pBottom) {
      if (pLeft < 0) {
         pLeft = 0;
      }
      if (pRight < pLeft) {
         pRight = pLeft;
      }
      if (pTop < 0) {
         pTop = 0;
      }
      if (pBottom < pTop) {
         pBottom = pTop;
      }
      final int lWidth = getBitmapWidth();
      if (pRight > lWidth) {
         pRight = lWidth;
      }
      final int lHeight = getBitmapHeight();
      if (pBottom > lHeight) {
         pBottom = lHeight;
      }
      cropRect.set(pLeft, pTop, pRight, pBottom);
      int lNewWidth = cropRect.width();
      int lNewHeight = cropRect.height();
      // With scale 3, a 40x30 crop gives bounds of 120x90.
      if (scale != 1.0f) {
         lNewWidth = Math.round(lNewWidth * scale);
         lNewHeight = Math.round(lNewHeight * scale);
      }
      setBounds(0, 0, lNewWidth, lNewHeight);
   }

   @Override
   public void draw(final Canvas pCanvas) {
      pCanvas.drawBitmap(getBitmap(), cropRect, getBounds(), null);
   }

   public CroppedBitmapDrawable(final Bitmap pBitmap) {
      // Requires a current activity, whose resources are used.
      super(ActivityProvider.getCurrentActivity().getResources(), pBitmap);
      cropRect = new Rect(0, 0, getBitmapWidth(), getBitmapHeight());
      final int lDisplayDensity = DimensionUtils.getScreenDensityDpi();
      final int lBitmapDensity = getBitmap().getDensity();
      // A 160 dpi bitmap on a 480 dpi screen gives scale 3; equal densities keep 1.
      if (lDisplayDensity != lBitmapDensity) {
         scale = (float) lDisplayDensity / (float) lBitmapDensity;
      }
   }

   @Override
   public int getIntrinsicWidth() {
      return Math.round(cropRect.height() * scale);
   }

   protected final int getBitmapWidth() {
      return getBitmap().getWidth();
   }

   protected final int getBitmapHeight() {
      return getBitmap().getHeight();
   }

   public final void setCropBounds(final Rect pRect) {
      setCropBounds(pRect.left, pRect.top, pRect.right, pRect.bottom);
   }

   @Override
   public int getIntrinsicHeight() {
      return Math.round(cropRect.width() * scale);
   }

   public float getScale() {
      return scale;
   }

}
