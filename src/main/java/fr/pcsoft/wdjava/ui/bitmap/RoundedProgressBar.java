/*
 * Progress spinner drawn over a faint grey rounded rectangle that fills the view;
 * ImageLoadAsyncTask creates one when loading with progress.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

class RoundedProgressBar extends ProgressBar {
   private Paint paint = new Paint();
   private RectF bounds;
   RoundedProgressBar(ImageLoadAsyncTask imageLoadAsyncTask,Context context,AttributeSet attrs,int defStyle) {
      super(context, attrs, defStyle);
      this.imageLoadAsyncTask = imageLoadAsyncTask;
      paint.setColor(Color.GRAY);
      // An alpha of 80 out of 255 keeps the backing rectangle faint.
      paint.setAlpha(80);
      paint.setStyle(Paint.Style.FILL);
      bounds = new RectF();
   }

   @Override
   synchronized protected void onDraw(Canvas canvas) {
      // The bounds follow the current size on every draw, and the background is painted before
      // super.onDraw so the spinner stays on top.
      bounds.set(0,0,getWidth(),getHeight());
      canvas.drawRoundRect(bounds,DimensionUtils.DP_5,DimensionUtils.DP_5,paint);
      super.onDraw(canvas);
   }

   final ImageLoadAsyncTask imageLoadAsyncTask;
}
