/*
 * Application listener that empties an image cache's store when onEnd is called; each ImageCache
 * constructor registers one for itself.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class CacheResetListener extends ApplicationListener {
   @Override
   public void onEnd() {
      if(imageCache.cache!=null) {
         imageCache.cache.clear();
      }
   }

   CacheResetListener(final ImageCache imageCache) {
      super();
      this.imageCache = imageCache;
   }

   final ImageCache imageCache;
}
