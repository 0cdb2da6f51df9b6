/*
 * Painter backed by an Android Bitmap. Static decode helpers build one from bytes, a stream or a
 * file, optionally scaled to a target size. Instance methods save or export it as JPEG or PNG, and
 * crop, resize, copy, smooth or edit its pixels. Drawing goes through a new DefaultPainter
 * wrapping the same bitmap, so it changes this bitmap in place. After flush the bitmap is null:
 * saveImage and exportImage then throw UIException.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.bitmap.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.ImageDecoder;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapImage implements Painter
 {
  /**
   * Index 0 is the no-image message, index 1 is the extension that selects JPEG output, and index
   * 2 is the file-open error message.
   */
  private static final String[] STRINGS={decode(toChars("")),decode(toChars("")),decode(toChars(""))};
  /** Contenu de l'image*/
  private Bitmap bitmap;
  /**
   * Colour drawn under images with alpha before JPEG encoding. It is passed on to copies.
   */
  private ColorValue background = null;
  @Override
  public boolean saveImage(String filePath,int compression,int dpi,String extension) throws UIException
   {
    // A missing bitmap, for example after flush, is reported as an exception carrying the path
    // rather than as a false result.
    if(bitmap==null)
     {
      throw new UIException(MessageFormatter.format(STRINGS[0],filePath));
     }
    if(filePath==null)
     {
      filePath="";
     }
    // A path with no dot gets the extension appended as given. A dot anywhere in the path, even in
    // a folder name, prevents this.
    if(filePath.indexOf('.') == -1)
     {
      filePath += "" + extension;
     }

    File file = null;
    FileOutputStream out=null;
    boolean isOk = false;
    try
     {
      file= FileManager.getFile(filePath);
      out=new FileOutputStream(file);
      if(extension.equals(STRINGS[1]))
       {
        isOk = compressJpeg(out, compression);
       }
      else
       {
        isOk = compressPng(out);
       }
      if(isOk)
       {
        // The decoder is notified only when encoding succeeded.
        ImageDecoder.getInstance().notifyImageSaved(file.getPath(), 1, 0);
       }
     }
    catch (FileNotFoundException e)
     {
      // An unopenable path becomes a UIException carrying the path and the original message.
      throw new UIException(MessageFormatter.format(STRINGS[2], filePath), e.getMessage());
     }
    finally
     {
      StreamUtils.closeQuietly(out);
      // Whatever a failed write left behind is deleted. Errors from the delete are swallowed, so
      // they never replace the exception already in flight.
      if (!isOk)
       {
        try
         {
          new File(filePath).delete();
         }
        catch (Exception fallbackException)
         {
         }
       }
     }

    return isOk;
   }

	public BitmapImage(final Bitmap bitmap)
   {
    this.bitmap=bitmap;
   }
  public static final BitmapImage decodeBytes(final byte[] imageInBytes,final int widthInPixels, final int heightInPixels)
   {
    BitmapImage BitmapImage=null;
    DecodeOptions options=new DecodeOptions();
    options.setAutoScale(true);
    // A target size applies only when both dimensions are positive. Zero or negative values keep
    // the decoded size. The method returns null when decoding yields no bitmap.
    if(widthInPixels > 0 && heightInPixels > 0)
     {
      options.setTargetSize(widthInPixels,heightInPixels,true);
     }
    Bitmap bitmap=ImageDecoder.decodeBytes(imageInBytes,options);
    if(bitmap != null)
     {
      BitmapImage=new BitmapImage(bitmap);
     }
    return BitmapImage;

   }


	public final static BitmapImage decodeStream(final InputStream stream,final int widthInPixels, final int heightInPixels)
	 {
    BitmapImage BitmapImage=null;
    DecodeOptions options=new DecodeOptions();
    options.setAutoScale(true);
    // Same rules as decodeBytes, reading from the stream instead.
    if(widthInPixels > 0 && heightInPixels > 0)
     {
      options.setTargetSize(widthInPixels,heightInPixels,true);
     }
    Bitmap bitmap=ImageDecoder.decodeStream(stream,options);
    if(bitmap != null)
     {
      BitmapImage=new BitmapImage(bitmap);
     }
    return BitmapImage;
	 }


  /**
   * Decode l'image d'un fichier, redimensionnee si largeur et hauteur sont positives.
   * Retourne null si le fichier ne peut etre decode.
   */
	public final static BitmapImage decodeFile(final String path,final int widthInPixels, final int heightInPixels)
	 {
    BitmapImage BitmapImage=null;
    DecodeOptions options=new DecodeOptions();
    options.setAutoScale(true);
    if(widthInPixels > 0 && heightInPixels > 0)
     {
      options.setTargetSize(widthInPixels,heightInPixels,true);
     }
    Bitmap bitmap=ImageDecoder.decodeFile(path,options,AppManager.getInstance().getResources());
    if(bitmap != null)
     {
      BitmapImage=new BitmapImage(bitmap);
     }
    return BitmapImage;
	 }


  @Override
  public byte[] exportImage(int compression,int dpi,String extension) throws UIException
   {
    if(bitmap==null)
     {
      // Unlike saveImage, the error message here carries an empty path.
      throw new UIException(MessageFormatter.format(STRINGS[0],""));
     }

    byte[] outBytes=null;
    ByteArrayOutputStream out=null;
    try
     {
      out=new ByteArrayOutputStream();
      // Returns null, not an empty array, when encoding fails.
      if(writeImage(out,extension,compression))
       {
        outBytes=out.toByteArray();
       }
     }
    finally
     {
      StreamUtils.closeQuietly(out);
     }
    return outBytes;
   }
  private boolean compressPng(OutputStream out)
   {
    // PNG is lossless, so Android ignores the quality argument.
    return bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
   }

  private boolean compressJpeg(OutputStream out,int quality)
   {
    boolean isOk;
    Bitmap tmp_bitmap=bitmap;
    // JPEG has no alpha channel, so an image with alpha is flattened onto an opaque RGB_565 bitmap
    // of the same size and density. Without a background colour, transparent areas keep the new
    // bitmap's initial pixels.
    if(bitmap.hasAlpha())
     {
      tmp_bitmap=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.RGB_565);
      tmp_bitmap.setDensity(bitmap.getDensity());

      Canvas canvas=new Canvas(tmp_bitmap);
      if(background!=null)
       {
        canvas.drawColor(background.getArgb());
       }
      canvas.drawBitmap(bitmap, 0, 0, null);
     }
    // Quality is clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
    isOk=tmp_bitmap.compress(Bitmap.CompressFormat.JPEG,Math.min(100, Math.max(0, quality)),out);
    return isOk;
   }

  @Override
  public Painter crop(int x,int y,int width,int height)
   {
    Painter croppedImage=null;
    // Arguments are density-independent and converted with toPixels. Negative origins are clamped
    // to 0, and the size shrinks to what fits. Example: on a 200x100 bitmap at density 160,
    // crop(150,0,100,100) gives width min(100,50)=50 and height 100. The method returns null when
    // nothing is left.
    int l_x=toPixels(x);
    int l_y=toPixels(y);
    if(l_x<0)
    {
      l_x=0;
    }
    if(l_y<0)
    {
      l_y=0;
    }
    int l_width=toPixels(width);
    int l_height=toPixels(height);
    l_width=Math.min(l_width,bitmap.getWidth()-l_x);
    l_height=Math.min(l_height,bitmap.getHeight()-l_y);
    if(l_width>0&&l_height>0)
     {
      croppedImage=new BitmapImage(Bitmap.createBitmap(bitmap,l_x,l_y,l_width,l_height));
     }
    return croppedImage;
   }

  public Painter2 getRenderer()
   {
    // Each call builds a new DefaultPainter over the current bitmap, so every pixel operation
    // writes straight into it.
    return new DefaultPainter(BitmapCanvas.wrap(bitmap),true);
   }

  @Override
  public boolean setPixel(int x,int y,int colorArgb)
   {
    return getRenderer().applyClip(x,y,colorArgb);
   }

  @Override
  public boolean drawPainter(Painter picture,int type)
   {
    return getRenderer().drawRegion(picture,type);
   }

  @Override
  public int getPixel(int x,int y) throws IllegalArgumentException
   {
    // Coordinates here are raw pixels, unlike crop and resize. Out-of-range values make
    // Bitmap.getPixel throw IllegalArgumentException.
    return bitmap.getPixel(x,y);
   }

  private int toPixels(int value)
   {
    // Scales by the bitmap's density over DENSITY_DEFAULT (160). At density 320, a value of 10
    // becomes 20. The cast truncates toward zero.
    return (int)((bitmap.getDensity()/(float)DisplayMetrics.DENSITY_DEFAULT)*value);
   }

  @Override
  public boolean isEmpty()
   {
    boolean isEmpty=false;
    try
     {
      isEmpty=(bitmap!=null) ? bitmap.hasAlpha() : false;
     }
    finally
     {
     }
    return isEmpty;
   }

  @Override
  public Painter resize(int widthInPixels,int heightInPixels)
   {
    Painter resizedImage=null;
    // Both sizes go through toPixels, and scaling runs without filtering. A result of zero or less
    // in either dimension gives null.
    widthInPixels=toPixels(widthInPixels);
    heightInPixels=toPixels(heightInPixels);
    if(widthInPixels>0&&heightInPixels>0)
    {
      resizedImage=new BitmapImage(Bitmap.createScaledBitmap(bitmap,widthInPixels,heightInPixels,false));
    }
    return resizedImage;
   }
  @Override
  public void setSmoothing(final boolean antiAliasing,final boolean filtering)
   {
    // Maps the two flags to a code for TextDrawer.smooth: both flags give 3, anti-aliasing alone
    // gives 2, filtering alone gives 1, and neither gives 0.
    int fillingType = 0;

    if (antiAliasing && filtering)
     {
      fillingType = 3;
     }
    else if (antiAliasing)
     {
      fillingType = 2;
     }
    else
     {
      if (filtering)
       {
        fillingType = 1;
       }
     }

    // The bitmap is replaced by whatever TextDrawer.smooth returns.
    bitmap = TextDrawer.smooth(bitmap, fillingType);
   }

  @Override
  public final boolean writeImage(final OutputStream out,String extension,int compression)
   {
    // Only an exact, case-sensitive match with STRINGS[1] picks JPEG. Every other extension writes
    // PNG.
    if(extension.equals(STRINGS[1]))
     {
      return compressJpeg(out, compression);
     }
    else
     {
      return compressPng(out);
     }
   }

  @Override
  public boolean setOpacity(int startColor,double effectGradient)
   {
    return getRenderer().applyOpacity(startColor,effectGradient);
   }

  @Override
  public int getWidth()
   {
    return bitmap.getWidth();
   }

  @Override
  public int getHeight()
   {
    return bitmap.getHeight();
   }

  @Override
  public Painter copy()
   {
    BitmapImage newImg=null;
    Bitmap tmp_bitmap=null;
    if(bitmap!=null)
     {
      // The copy is a mutable copy of the pixels in the same config. A null bitmap gives a copy
      // that also holds null.
      tmp_bitmap=bitmap.copy(bitmap.getConfig(),true);
     }
    newImg=new BitmapImage(tmp_bitmap);
    // The background colour travels with the copy, so JPEG flattening behaves the same on both
    // images.
    newImg.setListener(background);
    return newImg;
   }

  @Override
  public final Object getNativeImage()
   {
    return bitmap;
   }

  @Override
  public void flush()
   {
    // Only the reference is dropped; the bitmap is not recycled. Calls that touch the bitmap
    // afterwards fail.
    bitmap=null;
   }

  @Override
  public void setListener(ColorValue listener)
   {
    // Stores the colour drawn under transparent areas when writing JPEG.
    background=listener;
   }

  // Dechiffrement des chaines masquees
  private static String decode(final char[] chars)
   {
    final int length = chars.length;
    for(int i = 0; length > i; i++)
     {
      final char c = chars[i];
      final int keyIndex = i % 5;
      // Each char is XORed with one of five constants, picked by its position modulo 5, and the
      // result is interned.
      chars[i] = (char)(c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 32 : 94 : 58 : 93 : 19));
     }
    return new String(chars).intern();
   }

  private static char[] toChars(final String text)
   {
    final char[] chars = text.toCharArray();
    if(chars.length == 1)
     {
      chars[0] ^= 0x20;
     }
    return chars;
   }
 }
