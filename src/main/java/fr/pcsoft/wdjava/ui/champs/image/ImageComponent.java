/*
 * Contract for an image field's component, which is also a field container and a paint surface. It
 * sets and saves the drawable, reports the original image size, reads and writes named animation
 * options, frees image memory and maps positions into image coordinates.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;

import java.io.OutputStream;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ui.dessin.PaintSurface;

public interface ImageComponent
		extends FieldContainer, PaintSurface {
	
	void disableImageSubsampling();

	int getHauteurOriginaleImage();
	
	int getLargeurOriginaleImage();
	
	void setDrawable(Drawable drawable);

	int getParamAnimationImage(String optionName);

	boolean isClicable();
	
	void setParamAnimationImage(String optionName, int value);

	boolean sauverImage(OutputStream output);

	void libererImageMemoire();

	void convertirPositionDansImage(int[] position);
	
}
