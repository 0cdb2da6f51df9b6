/*
 * Load task that fetches a drawable from a URL with the given decode options, using the URL itself
 * as its key.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.drawable.Drawable;

/**
 * Tâche de chargement de l'image à partir d'une URL
 */
public class UrlLoadTask extends ImageLoadTask {
   private String url = null;

   @Override
   public Drawable call() throws Exception {
      return BitmapLoader.loadDrawable(url,policy);
   }

   @Override
   public String getKey() {
      return url;
   }

   public UrlLoadTask(String url,DecodeOptions policy) {
      this.url = url;
      this.policy = policy;
   }
}
