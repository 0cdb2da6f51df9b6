/*
 * LRU cache of bitmaps keyed by string, where an entry's size is its row bytes times its height,
 * so maxSize is a byte budget; a null bitmap counts as zero.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.LruCache;

class LruBitmapCache extends LruCache<String, Bitmap> {
   private final BitmapCache outer;

   @Override
   protected int sizeOf(String pKey, Bitmap pBitmap) {
      return (null != pBitmap ? pBitmap.getRowBytes() * pBitmap.getHeight() : 0);
   }

   LruBitmapCache(BitmapCache pBitmapCache, final int maxSize) {
      super(maxSize);
      outer = pBitmapCache;
   }

}
