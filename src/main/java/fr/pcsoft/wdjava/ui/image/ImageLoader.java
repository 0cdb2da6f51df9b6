/*
 * Resolves an image path first as a file on the device, then as a drawable resource of the current
 * context. The resource name comes from getNomRessource. getDrawable drives this lookup, and load,
 * loadDrawable and chargerDrawable are plain aliases of it. loadBitmap is separate: it downloads
 * and decodes a bitmap from a URL.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Locale;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Chargement des images nommées par le code : un fichier existant sur l'appareil, sinon l'image
 * livrée avec l'application (ressource drawable dont le nom est tiré du nom du fichier : chemin,
 * suffixe de densité "@dpi..", options "?..." et extension retirés, en minuscules).
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	/** Nom de ressource correspondant à un chemin d'image. */
	public static String getNomRessource(String chemin) {
		String nom = chemin;
		// Options after '?' are cut first, so a '.', '/' or '@' inside them cannot affect the
		// name.
		int i = nom.indexOf('?');
		if (i >= 0) {
			nom = nom.substring(0, i);
		}
		// Keeps what follows the last '\' or '/'. With neither, lastIndexOf gives -1 and the whole
		// string is kept.
		nom = nom.substring(Math.max(nom.lastIndexOf('\\'), nom.lastIndexOf('/')) + 1);
		i = nom.lastIndexOf('.');
		// i > 0 leaves a leading dot alone, so a name such as '.png' is not emptied.
		if (i > 0) {
			nom = nom.substring(0, i);
		}
		i = nom.indexOf('@');
		if (i > 0) {
			nom = nom.substring(0, i);
		}
		nom = nom.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]+", "_").replaceAll("_+", "_");
		return nom;
	}

	/** Identifiant de la ressource drawable de l'image, 0 si l'application n'en a pas. */
	public static int getIdRessource(String chemin) {
		Context c = ActivityProvider.getCurrentContext();
		if (c == null || chemin == null || chemin.isEmpty()) {
			return 0;
		}
		// getIdentifier returns 0 when the package has no drawable of that name.
		return c.getResources().getIdentifier(getNomRessource(chemin), "drawable", c.getPackageName());
	}

	/** Image à afficher pour un chemin ; null si elle n'existe ni en fichier ni en ressource. */
	public static Drawable getDrawable(String chemin) {
		if (chemin == null || chemin.isEmpty()) {
			return null;
		}
		// The file test uses the path without its options, but the resource fallback gets the full
		// path, because getNomRessource strips the options itself.
		String fichier = chemin.indexOf('?') >= 0 ? chemin.substring(0, chemin.indexOf('?')) : chemin;
		if (new File(fichier).isFile()) {
			return Drawable.createFromPath(fichier);
		}
		int id = getIdRessource(chemin);
		Context c = ActivityProvider.getCurrentContext();
		// c is non-null whenever id != 0, since getIdRessource returns 0 for a null context.
		return id != 0 ? c.getDrawable(id) : null;
	}

	/** Options de décodage par défaut des images téléchargées (loadBitmap). */
	public static android.graphics.BitmapFactory.Options getDefaultOptions() {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
		return options;
	}

	/** Image téléchargée depuis une URL (http, https, file...). */
	public static android.graphics.Bitmap loadBitmap(String url, android.graphics.BitmapFactory.Options options) throws java.io.IOException {
		java.net.URLConnection connexion = new java.net.URL(url).openConnection();
		// try-with-resources closes the stream even when decoding fails. A null decode result
		// becomes an IOException that carries the URL.
		try (java.io.InputStream entree = connexion.getInputStream()) {
			android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeStream(entree, null, options);
			if (image == null) {
				throw new java.io.IOException(url);
			}
			return image;
		}
	}

	public static Drawable load(String chemin) {
		return getDrawable(chemin);
	}

	public static Drawable loadDrawable(String chemin) {
		return getDrawable(chemin);
	}

	public static Drawable chargerDrawable(String chemin) {
		return getDrawable(chemin);
	}
}
