/*
 * Bitmap drawable that treats the image as a horizontal strip of equal frames, one per button
 * state, and crops it to the frame that matches the button's current Android drawable state.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.Bitmap;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.bitmap.DrawableAlignment;
import fr.pcsoft.wdjava.ui.bitmap.drawable.CroppedBitmapDrawable;

final class ButtonStateDrawable extends CroppedBitmapDrawable {
	final WDBouton owner;

	@Override
	protected boolean onStateChange(int[] states) {
		boolean changed = false;
		// Gestion des différents etats
		int nextEtat = DrawableAlignment.getStateCount(owner.optionsImage, 32);
		if (nextEtat > 1) {
			// Example: a 400-pixel-wide strip of 4 frames gives w = 100, so the disabled frame is
			// cropped from 200 to 300.
			int w = getBitmapWidth() / nextEtat;
			final int h = getBitmapHeight();
			final Rect dimImg = new Rect(0, 0, w, h);
			// Disabled takes priority over pressed and focused.
			if (!owner.compBouton.isEnabled()
					&& nextEtat >= 3) {
				dimImg.set(w * 2, 0, w * 3, h);
			} else {
				for (int i = 0; i < states.length; i++) {
					// Pressed ends the scan, so it wins over focused and overwrites a focused
					// frame found earlier.
					if (states[i] == android.R.attr.state_pressed
							&& nextEtat >= 2) {
						dimImg.set(w, 0, w * 2, h);
						break;
					}
					if (states[i] == android.R.attr.state_focused
							&& nextEtat >= 4) {
						dimImg.set(w * 3, 0, w * 4, h);
					}
				}
			}

			// The crop is reset and the drawable invalidated only when the frame changes; the
			// return value tells Android whether a redraw is needed.
			if (!dimImg.equals(cropRect)) {
				setCropBounds(dimImg.left, dimImg.top, dimImg.right, dimImg.bottom);
				invalidateSelf();
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public boolean isStateful() {
		// Only strips with more than one frame react to state changes.
		return DrawableAlignment.getStateCount(owner.optionsImage, 32) > 1 ? true
				: false;
	}

	public ButtonStateDrawable(WDBouton owner, Bitmap d) {
		super(d);
		this.owner = owner;
	}
}
