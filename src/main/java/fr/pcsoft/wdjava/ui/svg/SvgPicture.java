/*
 * Wraps an already recorded Picture as a PictureDrawable, so the same recording is replayed every
 * time the drawable draws.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Dessin vectoriel d'un document SVG enregistré une fois dans une {@link Picture} et rejoué à chaque
 * affichage.
 */
public final class SvgPicture extends PictureDrawable {

	public SvgPicture(Picture picture) {
		super(picture);
	}
}
