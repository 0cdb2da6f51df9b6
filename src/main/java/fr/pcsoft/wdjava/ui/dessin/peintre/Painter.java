/*
 * Abstracts an image surface with pixel reads and writes, copy, crop and resize operations
 * returning a Painter, smoothing and opacity settings, and compositing another Painter by mode. It
 * also encodes to a stream, a file or a byte array in the format named by FORMAT_JPG or
 * FORMAT_PNG. getNativeImage returns the underlying image as Object, so callers must cast it.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.color.ColorValue;

import java.io.OutputStream;

public abstract interface Painter
{
  public static final String FORMAT_JPG = "jpg";
  public static final String FORMAT_PNG = "png";
  
  public abstract int getPixel(int x, int y)
    throws IllegalArgumentException;
  
  public abstract Painter copy();
  
  public abstract Painter crop(int x, int y, int width, int height);
  
  public abstract void setListener(ColorValue color);
  
  public abstract void setSmoothing(boolean smooth, boolean filter);
  
  public abstract boolean setOpacity(int mode, double opacity);
  
  public abstract boolean setPixel(int x, int y, int color);
  
  public abstract boolean drawPainter(Painter painter, int mode);
  
  public abstract boolean writeImage(OutputStream out, String format, int quality);
  
  public abstract boolean saveImage(String path, int width, int height, String format)
    throws UIException;
  
  public abstract byte[] exportImage(int width, int height, String format)
    throws UIException;
  
  public abstract Painter resize(int width, int height);
  
  public abstract void flush();
  
  public abstract boolean isEmpty();
  
  public abstract int getWidth();
  
  public abstract Object getNativeImage();
  
  public abstract int getHeight();
}
