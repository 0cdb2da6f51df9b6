/*
 * Flood-fills by horizontal spans on an int copy of the bitmap's pixels. The run through the start
 * point seeds a FIFO queue; for each span, every unvisited matching pixel in the rows just above
 * and below starts a new span through scanSpan. A pixel matches when each RGB channel is within
 * tolerance of the seed's and it differs from skipColor. The array is written back to the bitmap
 * at the end.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

public class ScanlineFill
  extends FloodFill
{
  private Queue<Span> queue;
  private int[] pixels;
  private boolean[] visited;
  private int width;
  private int height;
  /**
   * All zero, so only pixels with exactly the seed's RGB match.
   */
  private int[] tolerance = {0, 0, 0};
  private int fillColor;
  private int skipColor;
  private int[] seedRgb;
  
  public ScanlineFill()
  {
    this.width = 0;
    this.height = 0;
    this.pixels = null;
    
    this.fillColor = 0;
    this.seedRgb = new int[] { 0, 0, 0 };
    // -1 means no skip colour, so opaque white (0xFFFFFFFF, -1 as an int) can never be excluded.
    this.skipColor = -1;
  }
  
  @Override
  public final void fill(Bitmap bmp, int i_X, int i_Y, int i_RGB, int i_OldRGB)
  {
    this.width = bmp.getWidth();
    this.height = bmp.getHeight();
    this.fillColor = i_RGB;
    this.skipColor = i_OldRGB;
    int dx = 1;
    int dy = 1;
    int w = this.width - dx;
    int h = this.height - dy;
    
    this.pixels = new int[this.width * this.height];
    bmp.getPixels(this.pixels, 0, this.width, dx, dy, w, h);
    this.visited = new boolean[this.pixels.length];
    this.queue = new LinkedList();
    // Pixel (x, y) is at width * y + x; e.g. width 100, (3, 2) is index 203.
    int i_SeedColor = this.pixels[(this.width * i_Y + i_X)];
    this.seedRgb[0] = (i_SeedColor >> 16 & 0xFF);
    this.seedRgb[1] = (i_SeedColor >> 8 & 0xFF);
    this.seedRgb[2] = (i_SeedColor & 0xFF);
    
    scanSpan(i_X, i_Y);
    while (this.queue.size() > 0)
    {
      Span i_Span = this.queue.remove();
      // Indices of column left in the rows below and above; both advance with i.
      int i_LowerY = this.width * (i_Span.y + 1) + i_Span.left;
      int i_UpperY = this.width * (i_Span.y - 1) + i_Span.left;
      int i_UpperLimit = i_Span.y - 1;
      int i_LowerLimit = i_Span.y + 1;
      for (int i = i_Span.left; i <= i_Span.right; i++)
      {
        if ((i_Span.y > 0) && (!this.visited[i_UpperY]) && (matchesSeed(i_UpperY))) {
          scanSpan(i, i_UpperLimit);
        }
        if ((i_Span.y < this.height - 1) && (!this.visited[i_LowerY]) && (matchesSeed(i_LowerY))) {
          scanSpan(i, i_LowerLimit);
        }
        i_LowerY++;
        i_UpperY++;
      }
    }
    bmp.setPixels(this.pixels, 0, this.width, 1, 1, this.width - 1, this.height - 1);
  }
  
  // Fills the horizontal run of matching pixels through (i_X, i_Y) and queues it.
  protected void scanSpan(int i_X, int i_Y)
  {
    int i_Arg1;
    int i_Arg2 = i_Arg1 = i_X;
    
    // The start pixel is filled without a match test. E.g. start 4 in a row where columns 2..5
    // match gives Span(2, 5, y).
    int t = this.width * i_Y + i_Arg1;
    do
    {
      this.pixels[t] = this.fillColor;
      this.visited[t] = true;
      i_Arg1--;t--;
    } while ((i_Arg1 >= 0) && 
          (!this.visited[t]) && 
      (matchesSeed(t)));
    i_Arg1++;
    
    t = this.width * i_Y + i_Arg2;
    do
    {
      this.pixels[t] = this.fillColor;
      this.visited[t] = true;
      i_Arg2++;t++;
    } while ((i_Arg2 < this.width) && 
      (!this.visited[t]) && 
      (matchesSeed(t)));
    i_Arg2--;
    
    Span i_Range = new Span(i_Arg1, i_Arg2, i_Y);
    this.queue.offer(i_Range);
  }
  
  private final boolean matchesSeed(int o)
  {
    // Alpha is ignored for the channel test, but skipColor is compared with the full ARGB value.
    int r = this.pixels[o] >>> 16 & 0xFF;
    int g = this.pixels[o] >>> 8 & 0xFF;
    int b = this.pixels[o] & 0xFF;
    if ((r >= this.seedRgb[0] - this.tolerance[0]) && 
      (r <= this.seedRgb[0] + this.tolerance[0]) && 
      (g >= this.seedRgb[1] - this.tolerance[1]) && 
      (g <= this.seedRgb[1] + this.tolerance[1]) && 
      (b >= this.seedRgb[2] - this.tolerance[2]) && 
      (b <= this.seedRgb[2] + this.tolerance[2]) && ((this.skipColor == -1) || (this.pixels[o] != this.skipColor))) {
      return true;
    }
    return false;
  }
}
