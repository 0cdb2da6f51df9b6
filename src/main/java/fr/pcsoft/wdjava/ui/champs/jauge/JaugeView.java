/*
 * Draws a linear gauge. The standard View pass paints the background and the optional inner frame,
 * then draw overlays a bar sized from the control's value, or from the running animation's value.
 * The bar uses the progress image if one is set and otherwise the fill paint. Setters replace
 * these drawing resources and request a redraw.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

class JaugeView extends View
{

  final WDJauge jauge;

  private Drawable progressDrawable=null;

  private Paint fillPaint=null;

  private Border innerFrame=null;

  public void clearDrawables()
  {
    progressDrawable=null;
    fillPaint=null;
    if (innerFrame!=null)
    {
      innerFrame.release();
      innerFrame=null;
    }

  }

  public final void setFillColor(int bkImageJauge)
  {
    // A zero color removes the fill paint, so without a progress image no bar is drawn; otherwise
    // the existing paint is reused with the new color.
    if (bkImageJauge==0)
    {
      fillPaint=null;
    }else
    {
      if (fillPaint==null)
      {
        fillPaint=new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bkImageJauge);
      }else
      {
        fillPaint.setColor(bkImageJauge);
      }
    }
    invalidate();
  }


  @Override
  public void setBackgroundColor(int _transparent)
  {

    if (innerFrame!=null)
    {
      innerFrame.setSolidColor(_transparent);
      invalidate();
    }else
    {
      Drawable background = getBackground();
      // With no inner frame, only an absent or plain-color background is replaced and an image
      // background is kept; a fully transparent color removes the background.
      if (background == null || background instanceof ColorDrawable) {
        if (ColorUtils2.getAlpha(_transparent) == 0) {
          setBackgroundDrawable(null);
        } else {
          super.setBackgroundColor(_transparent);
        }
      }
    }
  }

    public JaugeView(WDJauge _jauge,Context _context)
    {
        super(_context);
        jauge=_jauge;
    }

  @Override
  protected void onDraw(Canvas _canvas)
  {
    if (innerFrame!=null)
      innerFrame.drawOnViewTo(_canvas,this,null);
    super.onDraw(_canvas);
  }

  @Override
  public void draw(Canvas _canvas)
  {
    super.draw(_canvas);
    int v = jauge.currentValue;

    if (jauge.animation !=null && jauge.animation.isRunning())
    {
      v= jauge.animation.getAnimatedValue();
    }

    // The range is clamped to at least 1, so equal min and max do not divide by zero. Horizontal
    // example: width 200, range 0..100 and value 25 give w = 50. Vertical example: the full width
    // is filled from x = 200 - 50 = 150 down to height 200.
    int w=jauge.isVertical()?getWidth():(int)( (double)getWidth()*( v- jauge.minValue)/Math.max( 1, jauge.maxValue - jauge.minValue));
    int x=jauge.isVertical()? (getHeight()-(int)( (double)getHeight()*( v- jauge.minValue)/Math.max(1, jauge.maxValue - jauge.minValue)) ):0;
    int h=getHeight();

    // A progress image takes priority over the fill paint.
    if (progressDrawable!=null)
    {
      progressDrawable.setBounds(0,x,w,h);
      progressDrawable.draw(_canvas);
    }else
    {
      if (fillPaint!=null)
      {
        _canvas.drawRect(0,x,w,h,fillPaint);
      }
    }
  }

  public final void setProgressDrawable(Drawable _d)
  {
    progressDrawable=_d;
    invalidate();
  }

  public final void setInnerFrame(Border _c)
  {
    innerFrame=_c;
  }
}
