/*
 * Once an item's animation ends, removes the item at a fixed index from the repeated zone, unless
 * the animation was cancelled. Animators other than ItemAnimation are ignored. The index is
 * captured at creation, so it must still point at the same item when the animation ends.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import fr.pcsoft.wdjava.ui.animation.ItemAnimation;

class ZoneAnimationEndListener extends AnimatorListenerAdapter {

	final WDZoneRepetee zone;
	final int finalIndex;

	ZoneAnimationEndListener(WDZoneRepetee zone, int index) {
		this.zone = zone;
		finalIndex = index;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if ((animator instanceof ItemAnimation)) {
			final ItemAnimation cancellableAnimator = (ItemAnimation) animator;
			if (!cancellableAnimator.isCancelled()) {
				zone.supprimerElementA(finalIndex, false);
			}
		}
	}
}
