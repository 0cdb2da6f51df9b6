/*
 * Returns bitmaps with writable pixels, copying through TextDrawer.toMutableBitmap only when
 * needed, and can rescale the copy to a requested size.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

/** Copies d'images Android. */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** L'image si ses pixels sont modifiables, sinon une copie modifiable. */
	public static Bitmap toMutable(Bitmap source) {
		// A mutable source is returned itself, not copied, so the caller writes into the original.
		return source == null || source.isMutable() ? source : TextDrawer.toMutableBitmap(source);
	}

	/** Copie modifiable de l'image, à la taille donnée (-1 : taille de la source). */
	public static Bitmap copy(Bitmap source, int width, int height) {
		if (source == null) {
			return null;
		}
		Bitmap copy = TextDrawer.toMutableBitmap(source);
		// Scaling happens only when a positive side differs, without keeping proportions. For
		// example, 100x50 with width 200 and height -1 gives 200x50.
		if ((width > 0 && width != copy.getWidth()) || (height > 0 && height != copy.getHeight())) {
			copy = Bitmap.createScaledBitmap(copy, width > 0 ? width : copy.getWidth(), height > 0 ? height : copy.getHeight(), true);
		}
		return copy;
	}
}
