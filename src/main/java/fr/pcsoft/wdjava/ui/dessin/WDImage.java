package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Type Image : une image en mémoire (copie d'écran d'une carte, page d'un PDF, graphe...), tenue dans un Bitmap.
 */
public class WDImage extends WDObjet {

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
		bitmap = autre.bitmap;
	}

	@Override
	public void razVariable() {
		bitmap = null;
	}
}
