/*
 * Turns image sources (paths, packaged resources, network URLs, raw bytes and drawing surfaces)
 * into Bitmaps or Drawables, measures images without decoding their pixels, and caches decoded
 * bitmaps. The loadDrawable* entry points check a shared bitmap cache first, then try vector,
 * resource, file or byte decoding, and fall back to SVG and then PDF renderers when no raster
 * bitmap results. The decode* and loadBitmap methods share one pattern: when DecodeOptions allows
 * downsampling, a bounds-only pass fills the output size, updateSampleSize runs, and a second pass
 * decodes the pixels. Every bitmap path ends in applyTransforms. Grid sprite sheets (scaleX or
 * scaleY above 1) are cut into frames and played as an ExtendedAnimationDrawable.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;
import fr.pcsoft.wdjava.ui.bitmap.drawable.PdfPageDrawable;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.ui.svg.SvgDocument;
import fr.pcsoft.wdjava.ui.dessin.PaintSurface;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class BitmapLoader {
   // Encoded string table, decoded once at class initialisation.
   private static final String[] strings = {BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")),
         BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")),
         BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")),
         BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")),
         BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")),
         BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray("")), BitmapLoader.decryptChars(BitmapLoader.toCharArray(""))};
   /**
    * Created lazily by getCache on first use and then shared by every cached load.
    */
   private static ImageCache<Bitmap> bitmapCache = null;
   /**
    * Template for every createOptions call; callers work on what copy() returns.
    */
   private static final DecodeOptions defaultOptions = new DecodeOptions();
   /**
    * Reused by each measureImage call, which clears its output fields before decoding.
    */
   private static final BitmapFactory.Options sharedOptions = new BitmapFactory.Options();

   static {
      // Makes every decode with these options read only the header, filling outWidth/outHeight
      // without allocating pixels.
      BitmapLoader.sharedOptions.inJustDecodeBounds = true;
   }

   /**
    * XORs each char in place with a key chosen by index % 5 (18, 31, 48, 53, 35 for remainders 0
    * to 4) and returns the interned result; the passed array is overwritten.
    */
   private static String decryptChars(char[] chars) {
      int key = 0;
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char current = chars[index];
         key = index % 5;
         if (key != 0) {
            if (key != 1) {
               if (key != 2) {
                  if (key != 3) {
                     key = 35;
                  } else {
                     key = 53;
                  }
               } else {
                  key = 48;
               }
            } else {
               key = 31;
            }
         } else {
            key = 18;
         }

         chars[index] = (char)(current ^ key);
         ++index;
      }

      return (new String(chars)).intern();
   }

   /**
    * For a one-char input the char is pre-XORed with 35 before decryptChars runs; longer inputs
    * are returned unchanged.
    */
   private static char[] toCharArray(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(35 ^ chars[0]);
      }

      return chars;
   }

   /**
    * A PaintSurface with an image path is loaded as a file, a surface without one yields its
    * painter's native image or null, binary memo data is decoded from bytes, and any other
    * object's string value is treated as a path.
    */
   public static Bitmap bitmapFromObject(WDObjet objet, DecodeOptions options) {
      PaintSurface surface = objet.checkType(PaintSurface.class);
      Bitmap bitmap;
      if (surface != null) {
         String imagePath = surface.getCheminImage();
         if (!StringUtils.isEmpty(imagePath)) {
            bitmap = loadBitmap(imagePath, options, AppManager.getInstance().getResources());
         } else {
            Painter painter = surface.getImagePeintre(4, false);
            bitmap = null;
            if (painter != null) {
               bitmap = (Bitmap)painter.getNativeImage();
            }
         }
      } else if (objet.isMemoBinaire()) {
         bitmap = decodeBytes(objet.getDonneeBinaire(), options);
      } else {
         bitmap = loadBitmap(objet.getString(), options, AppManager.getInstance().getResources());
      }

      return bitmap;
   }

   // Looks for a variant of the file matching the given screen density, falling back to lower densities.
   private static File findDensityFile(String path, int density) {
      // The marker must sit after index 0; a match at 0 or no match skips the search and returns
      // null.
      int start = path.indexOf(strings[3]);
      if (start > 0) {
         int end = path.indexOf('.', start);
         if (end > 0) {
            // The qualifier runs from the marker up to the next '.', so the extension separator
            // ends it.
            String qualifier = path.substring(start, end).toLowerCase();
            // Two families of five qualifiers each; the family found decides which candidate names
            // are tried below, so a variant is never sought in the other family.
            boolean firstFamily = qualifier.equals(strings[9]) || qualifier.equals(strings[2]) || qualifier.equals(strings[1])
                  || qualifier.equals(strings[7]) || qualifier.equals(strings[4]);
            boolean secondFamily = qualifier.equals(strings[5]) || qualifier.equals(strings[6]) || qualifier.equals(strings[10])
                  || qualifier.equals(strings[11]) || qualifier.equals(strings[8]);

            if (firstFamily || secondFamily) {
               StringBuilder builder = new StringBuilder(path);
               // The original qualifier is removed once; each candidate is inserted at the same
               // start index and removed again if its file is missing.
               builder.delete(start, end);

               // Walks down the density buckets towards 160, trying one file per step. Example:
               // density 320 in the first family tries strings[1], then steps to 240 and tries
               // strings[2], then reaches 160 and leaves the loop to try strings[9].
               while(density != 160) {
                  String candidate;
                  int nextDensity;
                  switch(density) {
                  case 213:
                  case 240:
                     candidate = firstFamily ? strings[2] : strings[6];
                     nextDensity = 160;
                     break;
                  case 280:
                  case 320:
                     candidate = firstFamily ? strings[1] : strings[10];
                     nextDensity = 240;
                     break;
                  case 400:
                  case 420:
                  case 480:
                     candidate = firstFamily ? strings[7] : strings[11];
                     nextDensity = 320;
                     break;
                  case 560:
                  case 640:
                     candidate = firstFamily ? strings[4] : strings[8];
                     nextDensity = 480;
                     break;
                  // A density outside the listed buckets (for example 120) asserts and gives up
                  // instead of guessing a variant.
                  default:
                     DebugAssertLog.alwaysFail(strings[0]);
                     return null;
                  }

                  builder.insert(start, candidate);
                  File file = FileManager.getFile(builder.toString());
                  if (file.exists()) {
                     return file;
                  }

                  builder.delete(start, candidate.length() + start);
                  density = nextDensity;
               }

               // After the loop, the baseline qualifier of the family is the last candidate; a
               // density of exactly 160 goes straight here.
               builder.insert(start, firstFamily ? strings[9] : strings[5]);
               File file = FileManager.getFile(builder.toString());
               if (file.exists()) {
                  return file;
               }
            }
         }
      }

      return null;
   }

   /**
    * Order of attempts: cache, vector file, packaged resource (Drawable, bitmap, then PDF/SVG),
    * file or URL bitmap, then vector and PDF fallbacks. Returns null for an empty path or any
    * exception.
    */
   public static Drawable loadDrawable(String path, DecodeOptions options) {
      if (StringUtils.isEmpty(path)) {
         return null;
      }

      if (options == null) {
         // A null argument is replaced with a copy of the defaults, so the mutations below never
         // reach the caller's object.
         options = createOptions();
      }

      String cacheKey;
      if (options.useCache) {
         if (DecodeOptions.hasSampleSize(options)) {
            // The same path decoded at another sample size gets its own cache entry.
            cacheKey = path + "" + options.getSampleSize();
         } else {
            cacheKey = path;
         }

         ImageCache<Bitmap> cache = getCache();
         // The lookup is also scoped by cacheMode and cacheTag, so identical keys under different
         // tags do not collide.
         Bitmap cached = cache.get(cacheKey, options.cacheMode, options.cacheTag);
         if (cached != null) {
            // A cached bitmap that was recycled elsewhere is unusable; it is evicted and the image
            // is decoded again.
            if (!cached.isRecycled()) {
               return toDrawable(cached, options);
            }

            cache.remove(cacheKey, options.cacheMode, options.cacheTag);
         }
      } else {
         cacheKey = null;
      }

      if (options.readMetadata) {
         // Metadata is read before decoding so it is present on options whatever branch produces
         // the result.
         options.metadata = ImageMetadata.readFromPath(path);
      }

      try {
         String extension = FileManager.getPathPart(path, 8);
         if (extension.equalsIgnoreCase(strings[12])) {
            // A vector result returns at once and bypasses the bitmap cache; a null result falls
            // through to resource and file loading.
            Drawable drawable = loadVectorDrawable(path, options);
            if (drawable != null) {
               return drawable;
            }
         }

         int resourceId = ResourceCache.findResourceId(path);
         Bitmap bitmap;
         if (resourceId > 0) {
            Resources resources = AppManager.getInstance().getResources();
            // A path containing '?' is loaded through Resources.getDrawable, which keeps
            // non-bitmap resources such as animation lists intact.
            if (path.indexOf('?') >= 0) {
               Drawable drawable = resources.getDrawable(resourceId);
               if (drawable != null) {
                  // Only with flag 1 is a resource AnimationDrawable wrapped into an
                  // ExtendedAnimationDrawable using the requested size and flags 8, 2 and 4.
                  if (!options.hasFlag(1) || !(drawable instanceof AnimationDrawable)) {
                     return drawable;
                  }

                  return ExtendedAnimationDrawable.create((AnimationDrawable)drawable, options.requestedSize, options.hasFlag(8), options.hasFlag(2), options.hasFlag(4));
               }

               bitmap = null;
            } else {
               bitmap = decodeResource(resources, resourceId, options);
            }

            // A resource that gives no bitmap always returns from this block: first a PDF page
            // when the extension matches strings[14], then SVG, then PDF again. So the loadBitmap
            // call below only runs for paths with no resource id.
            if (bitmap == null) {
               if (extension.equalsIgnoreCase(strings[14])) {
                  PdfPageDrawable fallback = PdfPageDrawable.openResource(resourceId);
                  if (fallback != null) {
                     return fallback;
                  }
               }

               Drawable drawable = SvgDocument.drawableFromResource(resourceId);
               return drawable == null ? PdfPageDrawable.openResource(resourceId) : drawable;
            }
         } else {
            bitmap = null;
         }

         if (bitmap == null) {
            // Null resources make loadBitmap skip its own resource lookup, which was already done
            // above.
            bitmap = loadBitmap(path, options, null);
         }

         if (bitmap != null) {
            Drawable drawable = toDrawable(bitmap, options);
            if (options.useCache) {
               // The raw bitmap is cached, not the Drawable, so a later hit wraps it again through
               // toDrawable with that caller's options.
               getCache().put(cacheKey, bitmap, options.cacheMode, options.cacheTag);
            }

            return drawable;
         }

         // Reached only when no raster bitmap was produced from a non-resource path.
         Drawable drawable = loadVectorDrawable(path, options);
         return drawable == null ? PdfPageDrawable.openFile(path) : drawable;
      } catch (Exception e) {
         DebugAssertLog.logError(strings[13] + path, e);
         return null;
      }
   }

   public static Drawable loadDrawableDefault(String path) {
      return loadDrawable(path, createOptions());
   }

   /**
    * Unlike loadDrawable, options must not be null here because they are read on the first line.
    */
   public static final Drawable loadDrawableFromBytes(byte[] data, DecodeOptions options) {
      if (options.readMetadata) {
         options.metadata = ImageMetadata.readFromBytes(data);
      }

      boolean useCache = options.useCache;
      Bitmap bitmap = null;
      String cacheKey;
      if (useCache) {
         // Byte sources have no path, so the key is built from a CRC32 of the content. Example:
         // checksum 12345 and sample size 2 give "|12345|2"; without a sample size the key is
         // "|12345".
         CRC32 crc = new CRC32();
         crc.update(data);
         long checksum = crc.getValue();
         StringBuilder builder = new StringBuilder(data.length);
         builder.append('|');
         builder.append(checksum);
         if (DecodeOptions.hasSampleSize(options)) {
            builder.append('|');
            builder.append(options.inSampleSize);
         }

         cacheKey = builder.toString();
         ImageCache<Bitmap> cache = getCache();
         Bitmap cached = cache.get(cacheKey, options.cacheMode, options.cacheTag);
         // A recycled hit is evicted and leaves bitmap null so the data is decoded again; a null
         // hit also leaves it null.
         if (cached != null && cached.isRecycled()) {
            cache.remove(cacheKey, options.cacheMode, options.cacheTag);
         } else {
            bitmap = cached;
         }
      } else {
         cacheKey = null;
      }

      if (bitmap == null) {
         bitmap = decodeBytes(data, options);
         // The cacheKey test guards the put, because cacheKey is null whenever caching was off at
         // lookup time.
         if (bitmap != null && options.useCache && cacheKey != null) {
            getCache().put(cacheKey, bitmap, options.cacheMode, options.cacheTag);
         }
      }

      if (bitmap != null) {
         return toDrawable(bitmap, options);
      }

      // Byte data that BitmapFactory cannot decode is tried as SVG and then as PDF.
      Drawable drawable = SvgDocument.drawableFromBytes(data);
      return drawable == null ? PdfPageDrawable.openBytes(data) : drawable;
   }

   public static Drawable loadDrawableFromObject(WDObjet objet, DecodeOptions options) {
      PaintSurface surface = objet.checkType(PaintSurface.class);
      Drawable drawable;
      if (surface != null) {
         String imagePath = surface.getCheminImage();
         if (!StringUtils.isEmpty(imagePath)) {
            drawable = loadDrawable(imagePath, options);
         } else {
            Painter painter = surface.getImagePeintre(4, false);
            if (painter != null) {
               drawable = toDrawable((Bitmap)painter.getNativeImage(), options);
            } else {
               drawable = null;
            }
         }
      } else if (objet.isMemoBinaire()) {
         drawable = loadDrawableFromBytes(objet.getDonneeBinaire(), options);
      } else {
         drawable = loadDrawable(objet.getString(), options);
      }

      return drawable;
   }

   /**
    * Méthode qui permet de calculer la taille d'une image.
    * @param source source de l'image (soit un nom de fichier, soit le contenu binaire de l'image.
    * @param size L'objet receveur de la taille de l'image. (Etant à part, on peut ajouter des propriétés, du genre "densité d'image")
    * @return TRUE si on a pu calculer la taille de l'image.
    */
   public static boolean measureImage(Object source, ZoneSize size) {
      // Size and options are cleared first so values from an earlier call never leak into this
      // result.
      size.reset();
      BitmapFactory.Options options = sharedOptions;
      options.outMimeType = null;
      options.outWidth = 0;
      options.outHeight = 0;
      // Byte arrays always return true, even when the header could not be parsed and the size
      // stays as decoded.
      if (source instanceof byte[]) {
         byte[] data = (byte[])source;
         BitmapFactory.decodeByteArray(data, 0, data.length, options);
         size.setSize(options.outWidth, options.outHeight);
         return true;
      }

      String path = source.toString();
      if (StringUtils.isEmpty(path)) {
         return false;
      }

      int resourceId = ResourceCache.findResourceId(path);
      if (resourceId > 0) {
         BitmapFactory.decodeResource(AppManager.getInstance().getResources(), resourceId, options);
         size.setSize(options.outWidth, options.outHeight);
         return true;
      }

      // Uses the same density-variant lookup as loadBitmap, so the reported size is that of the
      // file that would actually be loaded.
      File file = findDensityFile(path, DimensionUtils.getScreenDensityDpi());
      if (file == null) {
         file = FileManager.getFile(path);
         if (!file.exists()) {
            size.reset();
            return false;
         }

         // The 160 dpi default is applied only to the plain-file fallback, not to density-variant
         // files.
         if (options.inDensity == 0) {
            options.inDensity = 160;
         }
      }

      BitmapFactory.decodeFile(file.getPath(), options);
      size.setSize(options.outWidth, options.outHeight);
      return true;
   }

   /**
    * A scale of 1 or less on both axes means a single image. forceDecode picks
    * ScaledBitmapDrawable over a plain BitmapDrawable; anything larger becomes a sprite-sheet
    * animation.
    */
   private static Drawable toDrawable(Bitmap bitmap, DecodeOptions options) {
      Drawable drawable;
      if (options.scaleY <= 1 && options.scaleX <= 1) {
         if (options.forceDecode) {
            drawable = new ScaledBitmapDrawable(bitmap);
         } else {
            drawable = new BitmapDrawable(AppManager.getInstance().getResources(), bitmap);
         }
      } else {
         drawable = splitSpriteSheet(bitmap, options);
      }

      return drawable;
   }

   /**
    * Returns null when the path is neither an SVG resource nor an SVG file.
    */
   private static Drawable loadVectorDrawable(String path, DecodeOptions options) {
      SvgDocument document = SvgDocument.loadFromResourceOrPath(path);
      if (document != null) {
         if (options.scaleY <= 1 && options.scaleX <= 1) {
            // Flag 16 renders the SVG at the requested target size; otherwise the document's
            // default drawable is used.
            if (options.hasFlag(16)) {
               return document.createDrawable(DecodeOptions.targetWidth(options), DecodeOptions.targetHeight(options));
            }

            return SvgDocument.createDefaultDrawable(document);
         }

         // Example: bounds 200x100 with scaleX 4 and scaleY 2 give 50x50 frames; a 100x100 target
         // gives scale min(2, 2) = 2, so a 400x200 sheet is rendered and split into 100x100
         // frames.
         RectF bounds = document.getBoundsOrDefault((float)DimensionUtils.getScreenDensityDpi());
         int width;
         int height;
         if (DecodeOptions.targetWidth(options) > 0 && DecodeOptions.targetHeight(options) > 0) {
            // Fit one frame of the sprite sheet inside the requested size.
            double scale = Math.min((double)DecodeOptions.targetWidth(options) / (bounds.width() / options.scaleX),
                  (double)DecodeOptions.targetHeight(options) / (bounds.height() / options.scaleY));
            width = (int)Math.round(bounds.width() * scale);
            height = (int)Math.round(bounds.height() * scale);
         } else {
            width = (int)bounds.width();
            height = (int)bounds.height();
         }

         return splitSpriteSheet(SvgDocument.renderBitmap(document, width, height), options);
      }

      return null;
   }

   /**
    * Frames are stored row by row at index scaleX * row + column. Integer division drops leftover
    * edge pixels: a 405x200 sheet cut 4x2 gives 101x100 frames.
    */
   private static AnimationDrawable splitSpriteSheet(Bitmap bitmap, DecodeOptions options) {
      Drawable[] frames = new Drawable[options.scaleY * options.scaleX];
      int frameWidth = bitmap.getWidth() / options.scaleX;
      int frameHeight = bitmap.getHeight() / options.scaleY;

      for(int row = 0; row < options.scaleY; ++row) {
         for(int column = 0; column < options.scaleX; ++column) {
            Bitmap frame = Bitmap.createBitmap(bitmap, column * frameWidth, row * frameHeight, frameWidth, frameHeight);
            frames[options.scaleX * row + column] = new BitmapDrawable(AppManager.getInstance().getResources(), frame);
         }
      }

      return new ExtendedAnimationDrawable(frames, options.requestedSize, options.hasFlag(8), options.hasFlag(2), options.hasFlag(4));
   }

   public static final DecodeOptions createOptions() {
      return defaultOptions.copy();
   }

   /**
    * Méthode qui permet de désérialiser un bitmap depuis un tableau de byte.
    * @param data le tableau contenant l'image.
    * @return l'image désérialisée.
    */
   public static final Bitmap decodeBytes(byte[] data, DecodeOptions options) {
      // decodeBytes and decodeStream accept null options and use defaults; decodeResource does
      // not.
      if (options == null) {
         options = createOptions();
      }

      options.inInputShareable = true;
      options.inPurgeable = true;
      // With no density given, byte data is treated as baseline 160 dpi.
      if (options.inDensity == 0) {
         options.inDensity = 160;
      }

      Bitmap bitmap;
      if (DecodeOptions.canDownsample(options)) {
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeByteArray(data, 0, data.length, options);
         // Runs between the two passes, after the bounds pass has filled outWidth/outHeight and
         // before pixels are decoded.
         options.updateSampleSize();
         options.inJustDecodeBounds = false;
         bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      } else {
         bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      }

      return options.applyTransforms(bitmap);
   }

   /**
    * Sets no default inDensity, leaving BitmapFactory to take the density from the resource
    * itself.
    */
   public static final Bitmap decodeResource(Resources resources, int resourceId, DecodeOptions options) {
      options.inInputShareable = true;
      options.inPurgeable = true;
      Bitmap bitmap;
      if (DecodeOptions.canDownsample(options)) {
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeResource(resources, resourceId, options);
         options.updateSampleSize();
         options.inJustDecodeBounds = false;
         bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
      } else {
         bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
      }

      return options.applyTransforms(bitmap);
   }

   public static final Bitmap decodeStream(InputStream stream, DecodeOptions options) {
      if (options == null) {
         options = createOptions();
      }

      options.inInputShareable = true;
      options.inPurgeable = true;
      if (options.inDensity == 0) {
         options.inDensity = 160;
      }

      Bitmap bitmap;
      if (DecodeOptions.canDownsample(options)) {
         // The stream is read twice: once for the bounds, once for the pixels.
         stream = new MarkBufferedInputStream(stream);
         // The bounds pass may read up to 131072 bytes and still be rewound for the pixel pass; a
         // failing reset is ignored and decoding carries on from the current position.
         stream.mark(131072);
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeStream(stream, null, options);
         options.updateSampleSize();
         options.inJustDecodeBounds = false;
         try {
            stream.reset();
         } catch (IOException ignored) {
         }
         bitmap = BitmapFactory.decodeStream(stream, null, options);
      } else {
         bitmap = BitmapFactory.decodeStream(stream, null, options);
      }

      return options.applyTransforms(bitmap);
   }

   public static final ImageCache<Bitmap> getCache() {
      if (bitmapCache == null) {
         bitmapCache = new BitmapCache();
      }

      return bitmapCache;
   }

   public static final Bitmap downloadBitmap(String url, DecodeOptions options) throws IOException {
      // Throws before any network access when checkCallingOrSelfPermission does not return 0
      // (granted) for the permission named by strings[15].
      if (AppManager.getInstance().getContext().checkCallingOrSelfPermission(strings[15]) != 0) {
         throw new IOException(MessageFormatter.format(strings[16], strings[15]));
      }

      options.inPurgeable = true;
      if (options.inDensity == 0) {
         options.inDensity = 160;
      }

      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection)new URL(url).openConnection();
         connection.setDoInput(true);
         connection.connect();
         Bitmap bitmap;
         if (DecodeOptions.canDownsample(options)) {
            BufferedInputStream stream;
            // Before KitKat the connection stream is wrapped in MarkBufferedInputStream; from
            // KitKat on a plain BufferedInputStream is used, and mark/reset only happen when
            // markSupported() is true.
            if (!DeviceUtils.isAtLeastVersion(AndroidVersion.KIT_KAT)) {
               stream = new MarkBufferedInputStream(connection.getInputStream());
            } else {
               stream = new BufferedInputStream(connection.getInputStream());
            }

            // The stream is read twice: once for the bounds, once for the pixels.
            if (stream.markSupported()) {
               stream.mark(131072);
            }

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            options.updateSampleSize();
            options.inJustDecodeBounds = false;
            if (stream.markSupported()) {
               stream.reset();
            }

            bitmap = BitmapFactory.decodeStream(stream, null, options);
         } else {
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()), null, options);
         }

         return options.applyTransforms(bitmap);
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }
   }

   /**
    * Null resources skip the resource-id lookup, as loadDrawable relies on. Exceptions are logged
    * and the result stays null, but applyTransforms is still called with it.
    */
   public static final Bitmap loadBitmap(String path, DecodeOptions options, Resources resources) {
      if (StringUtils.isEmpty(path)) {
         return null;
      }

      Bitmap bitmap = null;
      try {
         if (options == null) {
            options = new DecodeOptions();
         }

         if (options.readMetadata) {
            options.metadata = ImageMetadata.readFromPath(path);
         }

         boolean isVectorFile = FileManager.getPathPart(path, 8).equalsIgnoreCase(strings[12]);
         if (resources != null) {
            int resourceId = ResourceCache.findResourceId(path);
            if (resourceId > 0) {
               // SVG resources render at the target size; if that fails, BitmapFactory decodes the
               // resource as usual.
               if (isVectorFile) {
                  bitmap = SvgDocument.decodeBitmapFromResource(resourceId, DecodeOptions.targetWidth(options), DecodeOptions.targetHeight(options));
                  if (bitmap != null) {
                     return bitmap;
                  }
               }

               return decodeResource(resources, resourceId, options);
            }
         }

         // Network URLs go to downloadBitmap, whose IOException is caught and logged below.
         if (URLUtil.isNetworkUrl(path)) {
            return downloadBitmap(path, options);
         }

         if (isVectorFile) {
            bitmap = SvgDocument.decodeBitmap(path, DecodeOptions.targetWidth(options), DecodeOptions.targetHeight(options));
            if (bitmap != null) {
               return bitmap;
            }
         }

         // A density-specific variant found on disk keeps its own density; only the plain file
         // falls back to 160 dpi.
         File file = findDensityFile(path, DimensionUtils.getScreenDensityDpi());
         if (file == null) {
            file = FileManager.getFile(path);
            if (!file.exists()) {
               return null;
            }

            if (options.inDensity == 0) {
               options.inDensity = 160;
            }
         }

         path = file.getPath();
         if (DecodeOptions.canDownsample(options)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.updateSampleSize();
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
         } else {
            bitmap = BitmapFactory.decodeFile(path, options);
         }
      } catch (Exception e) {
         DebugAssertLog.logError(strings[13] + path, e);
      }

      return options.applyTransforms(bitmap);
   }
}
