/*
 * Linear gradient that also serves as a DefaultPainter's PaintState. release installs it as the
 * shader of the painter's paint and, once count is set, also applies count as the paint's alpha.
 * copy returns a clone, or this same instance if cloning fails.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.LinearGradient;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

class GradientPaint extends LinearGradient implements PaintState
 {
  final DefaultPainter painter;
  private int count=-1;

  public GradientPaint(final DefaultPainter painter, float x0, float y0, float x1, float y1, int startColor, int endColor, TileMode tile)
   {
    super(x0, y0, x1, y1, startColor, endColor, tile);
    this.painter = painter;
   }

  @Override
  public PaintState copy()
   {
    try
     {
      return (PaintState)this.clone();
     }
    catch(CloneNotSupportedException e)
     {
      DebugAssertLog.logException(e);
      return this;
     }
   }

  @Override
  public void setSize(int size)
   {
    // -1 means unset and is kept as is. Any other value is clamped to 0..255, so 300 becomes 255
    // and -7 becomes 0.
    this.count = size !=-1 ? Math.min(Math.max(0,size),255) : size;
   }

  @Override
  public int getCount()
   {
    return count;
   }

  @Override
  public boolean isValid()
   {
    return false;
   }

  @Override
  public void save()
   {
   }

  @Override
  public void release()
   {
    this.painter.paint.setShader(this);
    if (count != -1)
     {
      this.painter.paint.setAlpha(count);
     }
   }
 }
