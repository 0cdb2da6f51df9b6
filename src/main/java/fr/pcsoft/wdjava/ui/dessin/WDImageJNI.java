/*
 * Carries an image to native code as a Painter. Every constructor ends in the Painter one: a
 * Bitmap is wrapped in a BitmapImage, and a WLanguage value first becomes a Bitmap through
 * ImageUtils.getBitmap. Width and height are read from that painter.
 */
package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;

/** Image passée au code natif (OCR, peintre natif) : le peintre qui en porte les pixels. */
public class WDImageJNI {

	private final Painter image;

	public WDImageJNI(Painter image) {
		this.image = image;
	}

	public WDImageJNI(Bitmap bitmap) {
		this(new BitmapImage(bitmap));
	}

	/** Image désignée par une valeur WLangage (variable Image, fichier ou ressource). */
	public WDImageJNI(fr.pcsoft.wdjava.core.WDObjet image) {
		this(fr.pcsoft.wdjava.ui.image.ImageUtils.getBitmap(image, null));
	}

	public final Painter getImage() {
		return image;
	}

	public final int getLargeur() {
		return image.getWidth();
	}

	public final int getHauteur() {
		return image.getHeight();
	}
}
