package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapImage;

/**
 * Tâche de rotation et de sauvegarde d'une image.
 * Charge l'image, applique une rotation via TextDrawer, sauvegarde le résultat.
 */

final class ImageRotateSaveTask extends ResultTask<Void> {
  private static final String[] decodedStrings = {decryptChars(toScrambledChars("")), decryptChars(toScrambledChars(""))};

  /**
   * Chemin de l'image à traiter.
   */
  final String imagePath;
  /** Angle de rotation en degrés. */
  final int angle;

  @Override
  public Void call() throws Exception {
    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
    if (bitmap != null) {
      Bitmap bitmap1 = TextDrawer.rotateBitmap(bitmap, angle, Integer.MIN_VALUE, Integer.MIN_VALUE, 1);
      try {
        if (bitmap1 != bitmap) {
          BitmapImage image = new BitmapImage(bitmap1);
          try {
            image.saveImage(imagePath, 100, 0, decodedStrings[1]);
          } catch (UIException e) {
            DebugAssertLog.logError(decodedStrings[0], e);
          }
        }
      } finally {
        if (bitmap != null) {
          bitmap.recycle();
        }
        if (bitmap1 != null) {
          bitmap1.recycle();
        }
      }
    }

    return null;
  }

  /**
   * @param imagePath chemin de l'image à traiter.
   * @param angle angle de rotation en degrés.
   */
  ImageRotateSaveTask(String imagePath, int angle) {
    this.imagePath = imagePath;
    this.angle = angle;
  }

  // Déchiffrement XOR des chaînes
  private static String decryptChars(char[] charArray) {
    int len = charArray.length;
    for (int i = 0; len > i; i++) {
      char c = charArray[i];
      int code;
      switch (i % 5) {
        case 0:
          code = 75;

          break;
        case 1:
          code = 101;

          break;
        case 2:
          code = 84;

          break;
        case 3:
          code = 118;

          break;
        default:
          code = 64;

          break;
      }

      charArray[i] = (char) (c ^ code);
    }

    return new String(charArray).intern();
  }

  private static char[] toScrambledChars(String str) {
    char[] charArray = str.toCharArray();
    if (charArray.length == 1) {
      int i = charArray[0];
      charArray[0] = (char) (i ^ 64);
    }

    return charArray;
  }
}
