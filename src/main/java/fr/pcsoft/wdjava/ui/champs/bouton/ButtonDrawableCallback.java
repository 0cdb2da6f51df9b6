/*
 * Drawable callback that passes invalidation and scheduling requests from the button's drawables
 * on to the button component, so animated drawables redraw and advance on it.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.drawable.Drawable;

class ButtonDrawableCallback implements Drawable.Callback {
	final WDBouton owner;

	@Override
	public void invalidateDrawable(Drawable who) {
		// Each callback is dropped while the button field has no component.
		if (owner.compBouton != null) {
			owner.compBouton.invalidate();
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if (owner.compBouton != null) {
			owner.compBouton.scheduleDrawable(who, what, when);
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (owner.compBouton != null) {
			owner.compBouton.unscheduleDrawable(who, what);
		}
	}

	ButtonDrawableCallback(WDBouton owner) {
		this.owner = owner;
	}
}
