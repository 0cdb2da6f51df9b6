/*
 * Wraps an Android Bitmap as the Image value, where a null bitmap means a null image. Pixel reads
 * and writes convert between the Android ARGB layout and WLanguage colors through ColorUtils2. The
 * Pixel property returns a PixelCollection that works through this object's PixelGrid methods.
 */
package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * Type Image : une image en mémoire (copie d'écran d'une carte, page d'un PDF, graphe...), tenue dans un Bitmap.
 */
public class WDImage extends WDObjet implements PixelGrid, ImageData {

	private Bitmap bitmap;

	public WDImage() {
		this(null);
	}

	public WDImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public String getNomType() {
		return "Image";
	}

	@Override
	public boolean isNull() {
		return bitmap == null;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDImage autre = valeur != null ? valeur.checkType(WDImage.class) : null;
		if (autre == null) {
			super.setValeur(valeur);
			return;
		}
		// Shares the same Bitmap object, so a later pixel write on a mutable bitmap shows in both
		// variables.
		bitmap = autre.bitmap;
	}

	@Override
	public void razVariable() {
		bitmap = null;
	}

	/** Propriété Pixel : image.Pixel[colonne][ligne] est la couleur du pixel (à partir de 1). */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_PIXEL) {
			return new PixelCollection(this);
		}
		return super.getProp(propriete);
	}

	@Override
	public int getNbColonnes() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	@Override
	public int getNbLignes() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	@Override
	public int getCouleurPixel(int colonne, int ligne) throws UIException {
		if (bitmap == null || colonne < 0 || ligne < 0 || colonne >= bitmap.getWidth() || ligne >= bitmap.getHeight()) {
			throw new UIException("Pixel (" + (colonne + 1) + ", " + (ligne + 1) + ") hors de l'image.");
		}
		return ColorUtils2.swapRedBlue(bitmap.getPixel(colonne, ligne));
	}

	@Override
	public void setCouleurPixel(int couleur, int colonne, int ligne) {
		// Writes outside the bitmap, or on a null image, are dropped without error, unlike reads,
		// which throw.
		if (bitmap == null || colonne < 0 || ligne < 0 || colonne >= bitmap.getWidth() || ligne >= bitmap.getHeight()) {
			return;
		}
		// setPixel needs a mutable bitmap, so an immutable one is replaced by a mutable ARGB_8888
		// copy; other holders of the old Bitmap keep the unchanged image.
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// -1 (transparent) becomes the Android value 0, which has alpha 0; other colors are
		// converted by toAndroidColor.
		bitmap.setPixel(colonne, ligne, couleur == -1 ? 0 : ColorUtils2.toAndroidColor(couleur));
	}
}
