/*
 * Cuts a horizontal strip bitmap into equal-width slices and wires the first four into a
 * StateListDrawable as the normal, pressed, disabled and focused images. Each slice becomes a
 * drawable through the optional inner factory, or else a plain BitmapDrawable built with the
 * application resources. The slice count is fixed by the constructor.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public class SpriteStateDrawable implements BitmapDrawableFactory {

   private static final String logTag = decodeString(toCharBuffer(""));

   private BitmapDrawableFactory innerFactory = null;
   private int sliceCount = 5;

   @Override
   public Drawable createDrawable(final Bitmap pBitmap) {
      final StateListDrawable lDrawable = new StateListDrawable();
      DebugAssertLog.assertGreater(sliceCount, 1L, logTag);
      // Integer division: a 503-pixel strip cut into 5 slices gives 100-pixel slices, and the last
      // 3 columns are never used.
      int lPieceWidth = pBitmap.getWidth() / sliceCount;
      final Resources lResources = AppManager.getInstance().getResources();
      Drawable lPiece;
      for (int i = 0; i < sliceCount; i++) {
         Bitmap lPieceBmp = Bitmap.createBitmap(pBitmap, i * lPieceWidth, 0, lPieceWidth, pBitmap.getHeight());
         if (innerFactory != null) {
            lPiece = innerFactory.createDrawable(lPieceBmp);
         } else {
            lPiece = new BitmapDrawable(lResources, lPieceBmp);
         }
         // StateListDrawable picks the first matching entry, so this order matters. A pressed and
         // focused enabled view fails slice 0's not-pressed test, then matches slice 1, and shows
         // the pressed image.
         switch (i) {
            case 0:
               lDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused, android.R.attr.state_enabled}, lPiece);
               break;
            case 1:
               lDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, lPiece);
               break;
            case 2:
               lDrawable.addState(new int[]{-android.R.attr.state_enabled}, lPiece);
               break;
            case 3:
               lDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, lPiece);
               break;
         }
      }
      return lDrawable;

   }

   /**
    * pNbSlices must be above 1, as createDrawable asserts.
    */
   public SpriteStateDrawable(final int pNbSlices) {
      sliceCount = pNbSlices;
   }

   /**
    * The factory receives each slice bitmap in place of the default BitmapDrawable wrapping.
    */
   public SpriteStateDrawable(final int pNbSlices, final BitmapDrawableFactory pFactory) {
      this(pNbSlices);
      innerFactory = pFactory;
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
               c ^= 'c';
               break;
            case 2:
               c ^= 'E';
               break;
            case 3:
               c ^= 'L';
               break;
            case 1:
               c ^= 'p';
               break;
            default:
               c ^= 'r';
               break;
         }
         pChars[i] = c;
      }
      return new String(pChars).intern();
   }

   /**
    * Only a one-character input is changed here, using the key that decodeString uses at index 4.
    */
   private static char[] toCharBuffer(String pString) {
      char[] lChars = pString.toCharArray();
      if (lChars.length == 1) {
         lChars[0] = (char) (lChars[0] ^ 'r');
      }
      return lChars;
   }

}
