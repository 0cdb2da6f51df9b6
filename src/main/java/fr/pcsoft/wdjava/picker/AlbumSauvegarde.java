/*
 * Saves an image into the MediaStore image collection; the image is given either as a WDBuffer or
 * as a file path. It inserts a row with a display name and MIME type, then streams the bytes into
 * that row's URI, deleting the row if writing fails.
 */
package fr.pcsoft.wdjava.picker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.media.MediaException;

/**
 * Enregistrement d'une image dans l'album photo du téléphone (collection d'images du MediaStore).
 * L'image est un chemin de fichier ou un buffer (contenu JPEG/PNG).
 */
public final class AlbumSauvegarde {

	private AlbumSauvegarde() {
	}

	public static void sauvegarder(WDObjet image) throws MediaException {
		final WDBuffer buffer = image.checkType(WDBuffer.class);
		final byte[] donnees = buffer != null ? buffer.getDonneeBinaire() : null;
		// A non-buffer value is taken as a path and must name an existing regular file.
		final File fichier = buffer == null ? new File(image.getString()) : null;
		if (fichier != null && !fichier.isFile()) {
			throw new MediaException("Fichier image introuvable : " + image.getString());
		}
		// A buffer always gets a generated .jpg name and is declared image/jpeg. A path keeps its
		// file name, and only a .png ending, in any letter case, gives image/png.
		final String nom = fichier != null ? fichier.getName() : "image_" + System.currentTimeMillis() + ".jpg";
		final ContentValues valeurs = new ContentValues();
		valeurs.put(MediaStore.Images.Media.DISPLAY_NAME, nom);
		valeurs.put(MediaStore.Images.Media.MIME_TYPE, nom.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
		final ContentResolver resolver = AppManager.getInstance().getResolver();
		final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valeurs);
		if (uri == null) {
			throw new MediaException("Impossible d'ajouter l'image à l'album.");
		}
		try (OutputStream sortie = resolver.openOutputStream(uri)) {
			if (donnees != null) {
				sortie.write(donnees);
			} else {
				try (InputStream entree = new FileInputStream(fichier)) {
					final byte[] tampon = new byte[8192];
					// Copies in 8 KB chunks until read returns -1 at end of stream.
					for (int n; (n = entree.read(tampon)) > 0; ) {
						sortie.write(tampon, 0, n);
					}
				}
			}
		} catch (IOException e) {
			// Removing the row keeps a half-written entry out of the album before the error is
			// reported.
			resolver.delete(uri, null, null);
			throw new MediaException("Impossible d'ajouter l'image à l'album.", e.getMessage());
		}
	}
}
