/*
 * Holds an image's width and height as measured by BitmapLoader.measureImage, which resets it and
 * then fills it from the decoded header.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public final class ZoneSize {
   private int height = 0;
   private int width = 0;

   /**
    * Converts the stored height with DimensionUtils.toPixelsInt using mode 2.
    */
   public final int getDensityHeight() {
      return DimensionUtils.toPixelsInt(height, 2);
   }

   public final int getDensityWidth() {
      return DimensionUtils.toPixelsInt(width, 2);
   }

   public final int getHeight() {
      return height;
   }

   public final int getWidth() {
      return width;
   }

   /**
    * True only when both dimensions are positive, so a size of 0 or less on either axis counts as
    * unmeasured.
    */
   public final boolean hasSize() {
      boolean result;
      if (height > 0 && width > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void reset() {
      height = 0;
      width = 0;
   }

   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
