/*
 * Animation listener for a button view. When an animation ends, it stops the drawable, detaches
 * itself and hands control back to BoutonView.onAnimationEnd.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.bitmap.drawable.AnimationListener;
import fr.pcsoft.wdjava.ui.bitmap.drawable.ExtendedAnimationDrawable;

class ButtonStateListener implements AnimationListener {
	final BoutonView owner;

	@Override
	public void onAnimationStart(ExtendedAnimationDrawable drawable) {
	}

	@Override
	public void onAnimationEnd(ExtendedAnimationDrawable drawable) {
		drawable.setRunning(false);
		// After detaching, this listener gets no further calls from the drawable.
		drawable.setListener(null);
		BoutonView.onAnimationEnd(this.owner);
	}

	ButtonStateListener(BoutonView owner) {
		this.owner = owner;
	}
}
