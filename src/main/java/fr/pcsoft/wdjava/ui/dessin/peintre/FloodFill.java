/*
 * Base type of the bitmap flood-fill algorithms, which recolour a region from (x, y).
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

public abstract class FloodFill
{
  public abstract void fill(Bitmap bitmap, int x, int y, int color, int limitColor);
}
