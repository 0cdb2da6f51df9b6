/*
 * Wraps another Drawable and forwards drawing, bounds, alpha, filters, tint and intrinsic size to
 * it, so setDelegate can swap the shown content while the wrapper object stays in place. Each
 * forwarding call does nothing when no delegate is set.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable {
   private Drawable delegate      = null;
   private boolean     mutated;

   public DelegatingDrawable(Drawable delegate) {
      this.delegate      = delegate;
   }

   @Override
   public void draw(Canvas canvas) {
      if (this.delegate != null) {
         this.delegate.draw(canvas);
      }
   }

   @Override
   public int getOpacity() {
      // With no delegate the wrapper reports itself as fully transparent.
      return (this.delegate != null) ? this.delegate.getOpacity() : PixelFormat.TRANSPARENT;
   }

   @Override
   public void setAlpha(int alpha) {
      if (this.delegate != null) {
         this.delegate.setAlpha(alpha);
      }
   }

   @Override
   public void setColorFilter(ColorFilter cf) {
      if (this.delegate != null) {
         this.delegate.setColorFilter(cf);
      }
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      if (this.delegate != null) {
         this.delegate.setBounds(bounds);
      }
   }

   @Override
   public int getIntrinsicWidth() {
      // -1 is the Drawable convention for having no intrinsic size, and is returned when no
      // delegate is set.
      return (this.delegate != null) ? this.delegate.getIntrinsicWidth() : -1;
   }

   @Override
   public int getIntrinsicHeight() {
      return (this.delegate != null) ? this.delegate.getIntrinsicHeight() : -1;
   }

   @Override
   public void setFilterBitmap(boolean filter) {
      if (this.delegate != null) {
         this.delegate.setFilterBitmap(filter);
      }
   }

   @Override
   public void setDither(boolean dither) {
      if (this.delegate != null) {
         this.delegate.setDither(dither);
      }
   }

   @Override
   public void setTint(int tint) {
      if (this.delegate != null) {
         this.delegate.setTint(tint);
      }
   }

   @Override
   public Drawable mutate() {
      // Mutates the delegate only once, and only when the base class actually mutated this
      // wrapper, so shared delegate state is split at most one time.
      if ((this.delegate != null) && !this.mutated && (super.mutate() == this)) {
         this.delegate.mutate();
         this.mutated = true;
      }
      return this;
   }

   public Drawable getDelegate() {
      return this.delegate;
   }

   public void setDelegate(Drawable delegate) {
      // Refusing itself as delegate keeps draw and the other forwarding calls from calling back
      // into this same object without end.
      if (delegate != this) {
         this.delegate = delegate;
      }
   }
}
