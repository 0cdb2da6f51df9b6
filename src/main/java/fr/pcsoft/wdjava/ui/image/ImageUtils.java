/*
 * Turns a WLanguage value into a Bitmap. An Image variable yields its own bitmap. Otherwise the
 * value's string is tried as a file path, then through ImageLoader. getNomImage strips the display
 * options from an image path.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Image d'une valeur WLanguage : une variable Image, ou le nom d'une image (fichier ou image de l'application).
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/** Nom d'une image tel que WLangage le rend (..Image) : le chemin sans ses options d'affichage (après « ? »). */
	public static String getNomImage(String chemin) {
		if (chemin == null) {
			return "";
		}
		final int options = chemin.indexOf('?');
		// Example: 'photo.jpg?zoom' gives 'photo.jpg', and null gives an empty string.
		return options >= 0 ? chemin.substring(0, options) : chemin;
	}

	/** Image de la valeur ; null si la valeur ne désigne aucune image. options : décodage d'un fichier (null : défaut). */
	public static Bitmap getBitmap(WDObjet valeur, BitmapFactory.Options options) {
		if (valeur == null) {
			return null;
		}
		WDImage image = valeur.checkType(WDImage.class);
		if (image != null) {
			return image.getBitmap();
		}
		String chemin = valeur.getString();
		if (chemin == null || chemin.isEmpty()) {
			return null;
		}
		if (new java.io.File(chemin).isFile()) {
			return BitmapFactory.decodeFile(chemin, options);
		}
		Drawable d = ImageLoader.getDrawable(chemin);
		// A BitmapDrawable's bitmap is returned as it is. Any other drawable is drawn into a new
		// bitmap by TextDrawer.toBitmap.
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		return d != null ? TextDrawer.toBitmap(d, 0, 0) : null;
	}
}
