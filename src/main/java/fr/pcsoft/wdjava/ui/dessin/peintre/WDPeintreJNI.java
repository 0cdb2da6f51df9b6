/*
 * DefaultPainter drawing on a bitmap canvas it creates itself, with calls that take raw byte
 * arrays. fillRect decodes brush, colour and rectangle data into a PenState created on first use.
 * createImage wraps the canvas bitmap as a WDImageJNI. dispose releases the painter's resources
 * and resets the pen.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.dessin.WDImageJNI;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

public class WDPeintreJNI extends DefaultPainter
 {
  private PenState pinceau=null;
  public final WDImageJNI createImage() throws WDJNIException
   {
    // Returns null when the target is not a BitmapCanvas.
    if(target instanceof BitmapCanvas)
     {
      BitmapImage picture=new BitmapImage(((BitmapCanvas)target).getBitmap());
      return new WDImageJNI(picture);
     }
    return null;
   }

  public final void fillRect(byte[] brushData, byte[] colorData, byte[] rectData)
   {
    if(pinceau==null)
     {
      pinceau=new PenState();
     }
    // One PenState is reused across calls, so each call overwrites the fill and stroke style left
    // by the previous one.
    pinceau.restoreFill(brushData, this);
    pinceau.restoreStrokeStyle(colorData, this);
    RectBounds rect=new RectBounds(rectData);
    this.fillRect(rect.getLeft(),rect.getTop(),rect.getWidth(),rect.getHeight(),pinceau);
   }

  public WDPeintreJNI(final int width, final int height, final int depth)
   {
    // Only a depth of exactly 32 sets the last flag of BitmapCanvas.create. The canvas uses the
    // default density.
    super(BitmapCanvas.create(width, height,DisplayMetrics.DENSITY_DEFAULT, 0, 32 == depth), false);
   }
	public final void dispose()
	 {
    super.releaseResources();
	  if(pinceau!=null)
     {
      // The pen is reset and dropped, so a later fillRect builds a fresh one.
      pinceau.reset();
      pinceau=null;
     }
	 }
 }
