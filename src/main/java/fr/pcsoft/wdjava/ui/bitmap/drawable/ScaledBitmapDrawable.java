/*
 * Draws a bitmap scaled and placed within its bounds according to a scale mode and a nine-position
 * alignment, both read from a long options value. Some modes only set BitmapDrawable gravity or
 * tiling. The others compute a destination rectangle in updateDestRect, and draw maps the bitmap
 * onto it with a matrix. Once that rectangle exists, each bounds change recomputes it, so the
 * layout follows the drawable's size.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.bitmap.DrawableAlignment;

public class ScaledBitmapDrawable extends BitmapDrawable {
   /**
    * Defaults until setOptions runs: alignment 4 is the centre of the position grid, and scale
    * mode 78 lays the bitmap out by gravity.
    */
   private byte alignment            = 4;
   private byte scaleMode            = 78;
   /**
    * Lazily built intrinsic-size rectangle used as the matrix source.
    */
   private RectF sourceRect          = null;
   /**
    * Stays null in gravity and tiling modes; once it exists, draw and onBoundsChange take the
    * matrix path.
    */
   private RectF destRect            = null;

   public ScaledBitmapDrawable(Bitmap b, long options) {
      this(b);
      setOptions(options);
   }

   public ScaledBitmapDrawable(Bitmap b) {
      super(AppManager.getInstance().getResources(), b);
   }

   public void setOptions(long newOptions) {
      // The scale mode and alignment come from DrawableAlignment.getByteAt at 24 and 16. The mode
      // is applied at once, possibly before bounds are set, and onBoundsChange recomputes the
      // matrix modes later.
      this.scaleMode  = DrawableAlignment.getByteAt(newOptions, 24);
      this.alignment  = DrawableAlignment.getByteAt(newOptions, 16);
      applyScaleMode();
   }

   @Override
   public void draw(Canvas canvas) {
      boolean applied = false;
      if (this.destRect != null) {
         Matrix m = new Matrix();
         // FILL maps the intrinsic-size rectangle exactly onto destRect, which already has the
         // aspect-correct size. The base class draws at the top left at intrinsic size because
         // updateDestRect set TOP|LEFT gravity.
         m.setRectToRect(getSourceRect(), this.destRect, Matrix.ScaleToFit.FILL);
         // save and restore keep the matrix from affecting later drawing on the same canvas.
         canvas.save();
         applied = true;
         canvas.concat(m);
      }
      super.draw(canvas);
      if (applied) {
         canvas.restore();
      }
   }

   private final RectF getSourceRect() {
      if (this.sourceRect == null) {
         // Intrinsic size is read on first use and then kept.
         this.sourceRect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
      }
      return this.sourceRect;
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // The base class lays out gravity modes itself, so only the matrix modes need recomputing.
      if (this.destRect != null) {
         applyScaleMode();
      }
   };

   private void applyScaleMode() {
      // Values not listed leave gravity, tiling and destRect as they were.
      switch (this.scaleMode) {
         case 78:
            applyGravity();
            break;

         case 77:
            setTiled();
            break;

         // Mode 5 fits inside the bounds with the chosen alignment.
         case 5:
            updateDestRect();
            break;

         // these modes are always centered
         case 72:
         case 8:
         case 10:
            this.alignment = 4;
         // 7 covers the bounds and 9 fits without enlarging, both keeping the chosen alignment; 8
         // and 10 are their centred forms, and 72 is a centred fit.
         case 7:
         case 9:
            updateDestRect();
            break;

         case 69:
            setFillGravity();
            break;

         case 67:
            setCenterGravity();
            break;
      }
   }

   private void setTiled() {
      setGravity(Gravity.FILL);
      setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
   }

   private void updateDestRect() {
      if (this.destRect == null) {
         this.destRect = new RectF();
         // The first call switches base drawing to the top left, which is where the matrix in draw
         // expects the bitmap.
         setGravity(Gravity.TOP | Gravity.LEFT);
      }
      int sw = getIntrinsicWidth();
      int sh = getIntrinsicHeight();
      Rect bounds = getBounds();

      double scale;
      double scaleX;
      double scaleY;

      // Example: a 200x100 bitmap in 100x100 bounds gives scaleX 0.5 and scaleY 1.0. Covering uses
      // 1.0, a 200x100 rectangle centred at left -50, top 0; fitting uses 0.5, 100x50 at left 0,
      // top 25.
      scaleX = (double) bounds.width() / (double) sw;
      scaleY = (double) bounds.height() / (double) sh;

      if ((this.scaleMode == 7) || (this.scaleMode == 8)) {
         // cover the whole bounds
         scale = Math.max(scaleX, scaleY);
      }
      else {
         scale = Math.min(scaleX, scaleY);
         // In 400x400 bounds the fit scale of 2.0 is capped to 1.0, so the 200x100 bitmap keeps
         // its own size, centred at left 100, top 150.
         if ((this.scaleMode == 9) || (this.scaleMode == 10)) {
            // never enlarge the image
            scale = Math.min(scale, 1.0);
         }
      }

      // Sizes are truncated to whole pixels.
      int bw = (int) ((double) sw * scale);
      int bh = (int) ((double) sh * scale);

      // Alignment values outside 0 to 8 keep the previous left and top.
      switch (this.alignment) {
         case 0: // top left
            this.destRect.left   = 0;
            this.destRect.top    = 0;
            break;
         case 1: // top center
            this.destRect.left   = (bounds.width() - bw) / 2;
            this.destRect.top    = 0;
            break;
         case 2: // top right
            this.destRect.left   = bounds.width() - bw;
            this.destRect.top    = 0;
            break;
         case 3: // left center
            this.destRect.left   = 0;
            this.destRect.top    = (bounds.height() - bh) / 2;
            break;
         case 4: // center
            this.destRect.left   = (bounds.width() - bw) / 2;
            this.destRect.top    = (bounds.height() - bh) / 2;
            break;
         case 5: // right center
            this.destRect.left   = bounds.width() - bw;
            this.destRect.top    = (bounds.height() - bh) / 2;
            break;
         case 6: // bottom left
            this.destRect.left   = 0;
            this.destRect.top    = bounds.height() - bh;
            break;
         case 7: // bottom center
            this.destRect.left   = (bounds.width() - bw) / 2;
            this.destRect.top    = bounds.height() - bh;
            break;
         case 8: // bottom right
            this.destRect.left   = bounds.width() - bw;
            this.destRect.top    = bounds.height() - bh;
            break;
      }

      this.destRect.right = this.destRect.left + bw;
      this.destRect.bottom = this.destRect.top + bh;
   }

   private void applyGravity() {
      // Alignments 0 to 8 walk the grid row by row from top to bottom, each row left to right;
      // other values leave the gravity unchanged.
      switch (this.alignment) {
         case 0:
            setGravity(Gravity.TOP | Gravity.LEFT);
            break;
         case 1:
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            break;
         case 2:
            setGravity(Gravity.TOP | Gravity.RIGHT);
            break;
         case 3:
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            break;
         case 4:
            setGravity(Gravity.CENTER);
            break;
         case 5:
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            break;
         case 6:
            setGravity(Gravity.BOTTOM | Gravity.LEFT);
            break;
         case 7:
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            break;
         case 8:
            setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            break;
      }
   }

   private void setFillGravity() {
      setGravity(Gravity.FILL);
   }

   private void setCenterGravity() {
      setGravity(Gravity.CENTER);
   }
}
