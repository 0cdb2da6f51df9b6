/*
 * Flood-fills a Bitmap in place, one pixel at a time. A LongDeque used as a stack holds packed
 * points; each popped point that still has the seed colour is swept left, then right, along its
 * row, recolouring seed-coloured pixels and pushing seed-coloured neighbours above and below.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.LongDeque;

class QueueFill
  extends FloodFill
{
  @Override
  public void fill(Bitmap bmp, int i_X, int i_Y, int i_RGB, int i_OldRGB)
  {
    int i_SeedColor = bmp.getPixel(i_X, i_Y);
    // Without this return, recoloured pixels would keep matching the seed and be pushed again
    // without end.
    if (i_SeedColor == i_RGB) {
      return;
    }
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    
    // Points are packed with x in the high 32 bits and y in the low 32 bits.
    LongDeque i_Stack = new LongDeque(1000);
    // E.g. (3, 5) packs to 0x0000000300000005; the mask keeps a negative y from spilling into the
    // x bits.
    i_Stack.addLast((long) i_X << 32 | i_Y & 0xFFFFFFFFL);
    int x;
    while (i_Stack.size() > 0)
    {
      long data = i_Stack.removeLast();
      x = (int)(data >> 32);
      int y = (int)(data & 0xFFFFFFFFL);
      // A point may be pushed several times before it is popped, so it is re-checked here.
      if (bmp.getPixel(x, y) == i_SeedColor)
      {
        int x1 = x + 1;
        while ((x > 0) && (bmp.getPixel(x, y) == i_SeedColor))
        {
          bmp.setPixel(x, y, i_RGB);
          if ((y > 0) && (bmp.getPixel(x, y - 1) == i_SeedColor)) {
            i_Stack.addLast((long) x << 32 | y - 1 & 0xFFFFFFFFL);
          }
          if ((y < h - 1) && (bmp.getPixel(x, y + 1) == i_SeedColor)) {
            i_Stack.addLast((long) x << 32 | y + 1 & 0xFFFFFFFFL);
          }
          x--;
        }
        while ((x1 < w - 1) && (bmp.getPixel(x1, y) == i_SeedColor))
        {
          bmp.setPixel(x1, y, i_RGB);
          if ((y > 0) && (bmp.getPixel(x1, y - 1) == i_SeedColor)) {
            i_Stack.addLast((long) x1 << 32 | y - 1 & 0xFFFFFFFFL);
          }
          if ((y < h - 1) && (bmp.getPixel(x1, y + 1) == i_SeedColor)) {
            i_Stack.addLast((long) x1 << 32 | y + 1 & 0xFFFFFFFFL);
          }
          x1++;
        }
      }
    }
  }
  
  private QueueFill() {}
  
  QueueFill(FillTask task)
  {
    this();
  }
}
