package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.ResultTask;

/**
 * Tâche de copie d'un Bitmap Android dans un nouveau avec la config spécifiée. 
 */

final class BitmapCopyTask extends ResultTask<Bitmap> {

  // Bitmap original à copier
  final Bitmap bitmap;
  // Configuration destination
  final Bitmap.Config config;

  @Override
  public Bitmap call() throws Exception {
    Bitmap bitmap = this.bitmap.copy(config, true);
    this.bitmap.recycle();
    return bitmap;
  }

  BitmapCopyTask(Bitmap bitmap, Bitmap.Config config) {
    this.bitmap = bitmap;
    this.config = config;
  }
}
