/*
 * Bitmap shader that repeats, in both directions, a small tile drawn by ShaderCache.drawPattern.
 * It carries the key ShaderCache uses to find it again. The tile is built through a static helper,
 * because it must exist before the superclass constructor runs.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class TileShader extends BitmapShader implements ShaderSource
 {
   private long alphaKey=0;

   @Override
   public long getKey()
    {
     return alphaKey;
    }

   @Override
   public void release()
    {
    }

  private static Bitmap createTile(int patronIndex, int drawType)
   {
    // The tile is 8 units square, converted with DimensionUtils.toPixelsInt, in ARGB_4444.
    final Bitmap bitmap=Bitmap.createBitmap(DimensionUtils.toPixelsInt(8,2),DimensionUtils.toPixelsInt(8,2),Bitmap.Config.ARGB_4444);
    final Canvas canvas=new Canvas(bitmap);
    ShaderCache.drawPattern(new BitmapCanvas(canvas,bitmap),drawType,patronIndex);
    return bitmap;
   }

  public TileShader(long key, int patronIndex, int drawType)
   {
    // The arguments are swapped here and swapped back inside createTile. drawPattern therefore
    // receives patronIndex as its pattern type and drawType as its draw mode.
    super(createTile(drawType,patronIndex), TileMode.REPEAT,TileMode.REPEAT);
    alphaKey = key;
   }
 }
