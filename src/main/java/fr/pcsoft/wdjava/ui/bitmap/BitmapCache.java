/*
 * Image cache of Android bitmaps whose store is an LruBitmapCache, created lazily with a capacity
 * argument of 10*1024*1024.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.Cache;

final class BitmapCache extends ImageCache<Bitmap> {
   @Override
   protected Cache<String, Bitmap> createCache() {
      return new LruBitmapCache(this,10*1024*1024);
   }
}
