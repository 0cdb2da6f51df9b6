/*
 * Runs a flood fill of one bitmap as a FallbackTask: call() uses the span-based ScanlineFill and
 * fillFallback() the pixel-by-pixel QueueFill, both with the seed point, new colour and colorLimit
 * captured at construction.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.FallbackTask;

class FillTask
  extends FallbackTask<Void>
{
  final DefaultPainter owner;
  final Bitmap bitmap;
  final int startX;
  final int startY;
  final int rgb;
  final int colorLimit;
  
  FillTask(DefaultPainter o, Bitmap bmp, int xStart, int yStart, int newRGB, int oldRGB)
  {
    this.owner = o;
    this.bitmap = bmp;
    this.startX = xStart;
    this.startY = yStart;
    this.rgb = newRGB;
    this.colorLimit = oldRGB;
  }
  
  @Override
  public Void call()
    throws Exception
  {
    new ScanlineFill().fill(this.bitmap, this.startX, this.startY, this.rgb, this.colorLimit);
    return null;
  }
  
  // Fills using the per-pixel algorithm instead.
  @Override
  protected void fillFallback()
  {
    // QueueFill reads and writes the Bitmap directly rather than through a copied pixel array.
    new QueueFill(null).fill(this.bitmap, this.startX, this.startY, this.rgb, this.colorLimit);
  }
}
