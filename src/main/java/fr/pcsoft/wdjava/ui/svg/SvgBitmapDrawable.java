package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * A {@link BitmapDrawable} backed by a rasterized SVG bitmap.
 * <p>
 * {@link #recycle()} releases the underlying bitmap immediately.
 * </p>
 */
public final class SvgBitmapDrawable extends BitmapDrawable {
   public final void recycle()
   {
      Bitmap bitmap = getBitmap();
      if(bitmap != null) {
         bitmap.recycle();
      }
   }

   /**
    * Constructs an SVG bitmap drawable for the given document and dimensions.
    *
    * @param svgDocument
    *           the document to rasterize.
    * @param width
    *           target width in pixels.
    * @param height
    *           target height in pixels.
    */
   public SvgBitmapDrawable(SvgDocument svgDocument, int width, int height)
   {
      super(AppManager.getInstance().getResources(), TextRenderer.renderBitmap(svgDocument, width, height));
   }
}
