/*
 * Builds NinePatchDrawables from plain bitmaps by computing one stretchable area per bitmap and
 * encoding it as a nine-patch chunk. The inset mode chosen at construction places that area: a
 * centred narrow column, fixed side margins with a centred band, or borders taken from a Rect.
 * createDrawable computes the area's edges, and buildNinePatchChunk turns them into the bytes the
 * NinePatchDrawable constructor receives.
 */
package fr.pcsoft.wdjava.ui.bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchDrawableFactory implements BitmapDrawableFactory {
   private int insetMode     = 2;
   private Rect padding      = null;
   private static final String   errorMessage   = decodeChars(prepareChars(""));

   private static char[] prepareChars(String  chars) {
       char[] result = chars.toCharArray();
       if (result.length == 1) result[0] ^= 0x5e;
       return result;
   }

   private static String decodeChars(final char[]  chars) {
       final int length = chars.length;
       for( int i = 0; length > i;i++ ){
           int code;
           switch (i % 5) {
               case 0:  code = 0x70; break;
               case 1:  code = 0x28; break;
               case 2:  code = 0x7c; break;
               case 3:  code = 0x33; break;
               default: code = 0x5e; break;
           }
           chars[i] = (char) ( chars[i] ^ code );
       }
       return new String(chars).intern();
   }

   /**
    * The Rect gives border widths, and the stretchable area is the bitmap minus these borders.
    */
   public NinePatchDrawableFactory(Rect borders) {
      this.insetMode = 3;
      this.padding = borders;
   }

   public NinePatchDrawableFactory(int insetMode) {
      this.insetMode = insetMode;
      // Mode 3 from this constructor gets an empty Rect, so the whole bitmap stretches.
      if (this.insetMode == 3) {
         this.padding = new Rect();
      }
   }

   // Builds a nine-patch chunk with a single stretchable area.
   private static ByteBuffer buildNinePatchChunk(int top, int left, int bottom, int right) {
      // 84 bytes hold 4 header bytes, 7 ints, 4 division ints and 9 color ints, in the platform's
      // native byte order.
      ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
      // chunk header
      buffer.put((byte) 1);
      buffer.put((byte) 2);
      buffer.put((byte) 2);
      buffer.put((byte) 9);
      buffer.putInt(0);
      buffer.putInt(0);
      buffer.putInt(0);
      buffer.putInt(0);
      buffer.putInt(0);
      buffer.putInt(0);
      buffer.putInt(0);

      // horizontal divisions
      buffer.putInt(left);
      buffer.putInt(right);
      // vertical divisions
      buffer.putInt(top);
      buffer.putInt(bottom);

      // colors
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      buffer.putInt(1);
      return buffer;
   }

   @Override
   public Drawable createDrawable(Bitmap bitmap) {
      int left, right, bottom, top;

      int w = bitmap.getWidth();
      int h = bitmap.getHeight();

      switch (this.insetMode) {
         case 1:
            // Example: a 100-pixel-wide bitmap gives left 42 and right 58, a 16-pixel stretch
            // column in the middle. At 32 pixels or less the whole width stretches, and the full
            // height always stretches.
            if (w > 32) {
               left = (w - 16) / 2;
            }
            else {
               left = 0;
            }
            top = 0;
            bottom = h;
            right = w - left;
            break;

         case 3:
            top = this.padding.top;
            bottom = bitmap.getHeight() - this.padding.bottom;
            left = this.padding.left;
            right = bitmap.getWidth() - this.padding.right;
            break;

         default:
            // The debug assertion reports the unexpected mode before execution falls through.
            DebugAssertLog.alwaysFail(errorMessage);
            // unknown modes fall back to the bordered layout
         case 2:
            // Example: 100x64 gives left 10, right 90, top 24 and bottom 40, a band 16 pixels high
            // that stops 10 pixels short of each side.
            if (w > 20) {
               left = 10;
            }
            else {
               left = 0;
            }
            if (h > 32) {
               top = (h - 16) / 2;
            }
            else {
               top = 0;
            }
            bottom = h - top;
            right = w - left;
            break;
      }

      ByteBuffer chunk = buildNinePatchChunk(top,left,bottom,right);
      // The padding Rect passed is empty and no source name is given.
      return new NinePatchDrawable(AppManager.getInstance().getResources(), bitmap , chunk.array(), new Rect(), null);
   }
}
