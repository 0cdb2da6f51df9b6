/*
 * Extends BitmapFactory.Options with the extra settings a decode needs: a target box for choosing
 * a sample size, post-decode transforms (scale, flip, mutable copy, EXIF orientation), and cache
 * and metadata requests. A caller first fills outWidth and outHeight through a bounds decode. It
 * then sets a target with setTargetSize or setTargetFromView and calls updateSampleSize, so
 * computeSampleSize feeds inSampleSize before the real decode. After decoding, applyTransforms
 * runs the enabled steps in a fixed order, gated by needsTransform. Bit flags in a private int are
 * read and changed only through hasFlag, setFlag and setFixedSize.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import fr.pcsoft.wdjava.core.exception.SourceException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class DecodeOptions
      extends BitmapFactory.Options
      implements Cloneable {
   /**
    * Tag passed to the debug log when copy fails to clone.
    */
   private static final String logTag = decodeString(toCharBuffer(""));
   /**
    * Bit values for the private flags word; each is a distinct power of two, so they can be ORed
    * together and tested with hasFlag.
    */
   public static final int FLAG_ENABLED = 1;
   public static final int FLAG_SAMPLE = 2;
   public static final int FLAG_ROTATE = 4;
   public static final int FLAG_ALPHA = 8;
   public static final int FLAG_FIXED_SIZE = 16;
   public boolean scaleEnabled = true;
   public boolean forceDecode = false;
   /**
    * Target box in pixels; -1 means none, and canDownsample only accepts values above zero.
    */
   private int targetWidth = -1;
   private int targetHeight = -1;
   private boolean constrainToTarget = false;
   /**
    * Factor handed to TextDrawer.scaleBitmap in applyTransforms; 1 skips that step.
    */
   public int sampleScale = 1;
   public int flipMode = 0;
   /**
    * Kept private so that setMutable can also forward the value to HardwareAccelerationManager.
    */
   private boolean mutable = false;
   public boolean applyExif = false;
   public int exifOrientation = 0;
   public int requestedSize = -1;
   /**
    * A value other than 1 on either axis disables canDownsample.
    */
   public int scaleX = 1;
   public int scaleY = 1;
   private int flags = 0;
   /**
    * Passe par le cache de bitmaps (clé : chemin ou somme de contrôle des octets, dimensions du cache).
    * Demandé par l'appelant : une image en cache est partagée, elle ne doit pas être modifiée.
    */
   public boolean useCache = false;
   /** Dimensions (largeur, hauteur) sous lesquelles l'image est rangée dans le cache. */
   public int cacheMode = 0;
   public int cacheTag = 0;
   /** Lit les métadonnées de l'image (orientation, taille, type) avant le décodage. */
   public boolean readMetadata = false;
   public ImageMetadata metadata = null;

   /**
    * Returns the input unchanged when it is null or needsTransform is false; otherwise it applies
    * scale, then flip, then a mutable copy, then EXIF orientation, each step receiving the
    * previous step's bitmap. needsTransform can be true only because of canDownsample or density,
    * and then none of the four steps runs.
    */
   public Bitmap applyTransforms(Bitmap pBitmap) {
      if (pBitmap != null) {
         if (needsTransform()) {
            if (sampleScale != 1) {
               pBitmap = TextDrawer.scaleBitmap(pBitmap, sampleScale);
            }
            if (flipMode != 0) {
               pBitmap = TextDrawer.flipBitmap(pBitmap, flipMode);
            }
            if (mutable && !pBitmap.isMutable()) {
               pBitmap = TextDrawer.toMutableBitmap(pBitmap);
            }
            // Orientation 0 and negative values leave the bitmap as it is.
            if (applyExif && exifOrientation > 0) {
               pBitmap = ExifRotation.applyOrientation(pBitmap, exifOrientation);
            }
         }
      }
      return pBitmap;
   }

   /**
    * Reads outWidth and outHeight, so a bounds-only decode must have filled them first. If either
    * side exceeds its target, the result is the larger rounded ratio: 4000x3000 against 1000x1000
    * gives round(4)=4 and round(3)=3, so 4. An image within the target keeps 1.
    */
   public int computeSampleSize() {
      final int lHeight = outHeight;
      final int lWidth = outWidth;
      int inSampleSize = 1;

      if (lHeight > targetHeight || lWidth > targetWidth) {
         final int halfHeight = Math.round((float) lHeight / (float) targetHeight);
         final int halfWidth = Math.round((float) lWidth / (float) targetWidth);
         inSampleSize = Math.max(halfHeight, halfWidth);
      }

      return inSampleSize;
   }

   /**
    * inScaled false stops BitmapFactory from scaling by density, and it keeps the density clause
    * of needsTransform false until a caller turns inScaled back on.
    */
   public DecodeOptions() {
      inScaled = false;
   }

   /**
    * True only when every bit of pFlag is set: with flags equal to 2, hasFlag(FLAG_SAMPLE |
    * FLAG_ROTATE) is false.
    */
   public final boolean hasFlag(int pFlag) {
      return ((flags & pFlag) == pFlag);
   }

   public final void setTargetSize(int pWidth, int pHeight, boolean pConstrainToTarget) {
      targetWidth = pWidth;
      targetHeight = pHeight;
      constrainToTarget = pConstrainToTarget;
   }

   /**
    * On devices before ECLAIR the call is ignored and applyExif keeps its current value.
    */
   public final void setApplyExif(boolean pAppExif) {
      if (!DeviceUtils.isAtLeastVersion(AndroidVersion.ECLAIR)) {
         return;
      }
      applyExif = pAppExif;
   }

   /**
    * Because && binds tighter than ||, the density clause counts only when inDensity is non-zero,
    * differs from inTargetDensity, and inScaled is true.
    */
   public final boolean needsTransform() {
      return sampleScale != 1
            || flipMode != 0
            || canDownsample()
            || mutable
            || applyExif
            || inDensity != 0
            && inDensity != inTargetDensity
            && inScaled;
   }

   /**
    * Stores the size without constraining the decode to it, and turns auto scaling off.
    */
   public final void setFixedSize(int pWidth, int pHeight) {
      this.flags |= FLAG_FIXED_SIZE;
      this.setTargetSize(pWidth, pHeight, false);
      this.scaleEnabled = false;
   }

   /**
    * Object.clone makes a shallow copy, so metadata and other object fields are shared with the
    * original; the result is null only if clone throws.
    */
   public final DecodeOptions copy() {
      DecodeOptions lOptions = null;
      try {
         lOptions = (DecodeOptions) clone();
      } catch (CloneNotSupportedException e) {
         DebugAssertLog.logError(logTag, e);
         lOptions = null;
      }
      return lOptions;
   }

   /**
    * pAdd true sets every bit of pFlags and false clears them; other bits are left untouched.
    */
   public final void setFlag(int pFlags, boolean pAdd) {
      if (pAdd) {
         flags |= pFlags;
      } else {
         flags = (flags & ~pFlags);
      }
   }

   public final void setTargetFromView(View pView, boolean pConstrainToTarget) {
      targetWidth = ViewUtils.getEffectiveWidth(pView);
      targetHeight = ViewUtils.getEffectiveHeight(pView);
      constrainToTarget = pConstrainToTarget;
   }

   /** Active ou non la mise à l'échelle de l'image décodée selon la densité de l'écran. */
   public final void setAutoScale(boolean pAutoScale) {
      scaleEnabled = pAutoScale;
   }

   /**
    * The field is set before the forward, so when HardwareAccelerationManager throws a
    * SourceException the field still holds the new value and the exception is swallowed.
    */
   public final void setMutable(boolean pMutable) {
      mutable = pMutable;
      try {
         HardwareAccelerationManager.getInstance().setInMutable(this, mutable);
      } catch (SourceException ignored) {
      }
   }

   /**
    * Must run after outWidth and outHeight are known and before the decode that reads
    * inSampleSize.
    */
   public void updateSampleSize() {
      inSampleSize = computeSampleSize();
   }

   public final int getSampleSize() {
      return inSampleSize;
   }

   /**
    * Static package-level accessors let other classes in this package read private state.
    */
   static boolean hasSampleSize(DecodeOptions pOptions) {
      return pOptions.inSampleSize > 1;
   }

   static int targetWidth(DecodeOptions pOptions) {
      return pOptions.targetWidth;
   }

   static int targetHeight(DecodeOptions pOptions) {
      return pOptions.targetHeight;
   }

   static boolean canDownsample(DecodeOptions pOptions) {
      return pOptions.canDownsample();
   }

   /**
    * Requires a constrained target with both sides above zero, and scaleX and scaleY both equal to
    * 1.
    */
   private boolean canDownsample() {
      return (constrainToTarget && targetWidth > 0 && targetHeight > 0 && scaleX == 1 && scaleY == 1);
   }

   /**
    * XORs each character in place with one of five fixed characters picked by its index modulo 5,
    * and returns the interned string.
    */
   private static String decodeString(char[] pChars) {
      final int lNb = pChars.length;
      char c;
      for (int i = 0; lNb > i; i++) {
         c = pChars[i];
         switch (i % 5) {
            case 0:
               c ^= '_';
               break;
            case 2:
               c ^= '+';
               break;
            case 3:
               c ^= ' ';
               break;
            case 1:
               c ^= '$';
               break;
            default:
               c ^= 'i';
               break;
         }
         pChars[i] = c;
      }
      return new String(pChars).intern();
   }

   /**
    * Only a one-character input is changed here; it is XORed with the character that decodeString
    * uses at index 4.
    */
   private static char[] toCharBuffer(String pString) {
      char[] lChars = pString.toCharArray();
      if (lChars.length == 1) {
         lChars[0] = (char) (lChars[0] ^ 'i');
      }
      return lChars;
   }

}
