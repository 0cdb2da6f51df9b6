/*
 * Generic cache of decoded images keyed by a lower-cased name plus the requested width and height,
 * backed by a store the subclass supplies through createCache. The store is created lazily by the
 * first get or put. Each instance registers a CacheResetListener at construction so that listener
 * can clear the store.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.cache.Cache;

/**
 * Classe de manipulation d'un cache de bitmaps
 */
public abstract class ImageCache<T> {
   Cache<String, T> cache;

   public T get(final String key, final int dimX, final int dimY) {
      final String keyToFind = key.toLowerCase();
      T ret;
      // The first get on an empty instance only creates the store and reports a miss; a null key
      // throws NullPointerException.
      if(cache==null) {
         cache = createCache();
         ret = null;
      } else {
         final String imageKey = buildKey(keyToFind,dimX,dimY);
        ret = cache.get(imageKey);
      }
      return ret;
   }

   private final String buildKey(final String imageNameKey, final int dimX, final int dimY) {
      // Example: ("Logo.PNG", 32, 48) gives "logo.png|32|48", so names that differ only by case
      // share one entry; the capacity is only an initial size.
      return new StringBuilder(imageNameKey.length()+4).append(imageNameKey.toLowerCase()).append('|').append(dimX).append('|').append(dimY).toString();
   }

   public void put(final String desktopName,final T bitmap,final int dimX,final int dimY) {
      if(bitmap==null) {
         return;
      }
      final String imageKey = buildKey(desktopName,dimX,dimY);
      if(cache==null) {
         cache = createCache();
      }
      cache.put(imageKey,bitmap);
   }

   protected abstract Cache<String, T> createCache();

   public void remove(final String key,final int dimX,final int dimY) {
      if(cache!=null) {
         cache.remove(buildKey(key,dimX,dimY));
      }
   }

   public ImageCache() {
      AppManager.getInstance().addListener(new CacheResetListener(this));
   }
}
