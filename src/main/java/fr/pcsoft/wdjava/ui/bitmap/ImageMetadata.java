/*
 * Reads an image's size and MIME type with inJustDecodeBounds set, so BitmapFactory fills only the
 * option fields and allocates no pixels; the EXIF orientation comes from ExifRotation. A path is
 * tried first as a resource stream through ResourceCache, then as a file through FileManager.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;

/**
 * Métadonnées d'une image lues sans décoder ses pixels : largeur, hauteur, type MIME et orientation
 * EXIF. Remplies quand {@link DecodeOptions#readMetadata} est demandé au chargement.
 */
public final class ImageMetadata {
   public final int largeur;
   public final int hauteur;
   public final String typeMime;
   public final int orientation;

   private ImageMetadata(BitmapFactory.Options bornes, int orientation) {
      // If BitmapFactory cannot read the image, width and height are -1 and the MIME type is null,
      // but an object is still returned.
      this.largeur = bornes.outWidth;
      this.hauteur = bornes.outHeight;
      this.typeMime = bornes.outMimeType;
      this.orientation = orientation;
   }

   private static BitmapFactory.Options bornes() {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      return options;
   }

   /** Métadonnées d'une image d'un fichier ou d'une ressource ; null si l'image est introuvable. */
   public static ImageMetadata readFromPath(String chemin) {
      BitmapFactory.Options options = bornes();
      InputStream ressource = ResourceCache.openFileStream(chemin);
      if (ressource != null) {
         try {
            BitmapFactory.decodeStream(ressource, null, options);
         } finally {
            // Closing in finally releases the stream even if decoding throws.
            StreamUtils.closeQuietly(ressource);
         }
      } else {
         File fichier = FileManager.getFile(chemin);
         if (!fichier.exists()) {
            // Only a missing file gives null.
            return null;
         }
         BitmapFactory.decodeFile(fichier.getPath(), options);
      }
      return new ImageMetadata(options, ExifRotation.rotationFromPath(chemin));
   }

   /** Métadonnées d'une image en mémoire. */
   public static ImageMetadata readFromBytes(byte[] donnees) {
      BitmapFactory.Options options = bornes();
      // The array must not be null, since its length is read.
      BitmapFactory.decodeByteArray(donnees, 0, donnees.length, options);
      return new ImageMetadata(options, ExifRotation.rotationFromBytes(donnees));
   }
}
