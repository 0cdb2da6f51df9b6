/*
 * Chains two image animations. When the first one ends, the field shows the next drawable and
 * starts the next animation on its image view. Repeat and start events are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

class AnimationSwapListener
		implements Animation.AnimationListener {

	final WDChampImage image;

	final Drawable nextDrawable;

	final Animation nextAnimation;

	@Override
	public void onAnimationEnd(Animation animation) {
		this.image.showDrawable(this.nextDrawable);
		this.image.imageView.startAnimation(this.nextAnimation);
	}

	AnimationSwapListener(WDChampImage image, Drawable nextDrawable, Animation nextAnimation) {
		this.image=image;
		this.nextDrawable=nextDrawable;
		this.nextAnimation=nextAnimation;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
