/*
 * Load task that decodes a drawable from an in-memory byte array with the decode options given to
 * its constructor.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.drawable.Drawable;

/**
 * Tâche de chargement de l'image à partir d'octets
 */
public class ByteArrayLoadTask extends ImageLoadTask {
   private byte[] data = null;

   @Override
   public Drawable call() throws Exception {
      return BitmapLoader.loadDrawableFromBytes(data,policy);
   }

   @Override
   public String getKey() {
      // Raw bytes have no identifying key, so ImageLoadAsyncTask.getKey also returns null for this
      // task.
      return null;
   }

   public ByteArrayLoadTask(byte[] data,DecodeOptions policy) {
      this.data = data;
      this.policy = policy;
   }
}
