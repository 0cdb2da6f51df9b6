/*
 * Animates a pan of a TouchImageView over a fixed duration, one frame per run. Each run computes
 * the eased offset reached so far and applies only the change since the previous frame. It reposts
 * itself on the view's animation handler until the duration has passed. The last frame then shifts
 * the image back within its bounds.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.PointF;

class AnimationRunnable
		implements Runnable {

	final TouchImageView view;

	final int duration;

	final long startTime;

	final float targetX;

	final float targetY;

	float lastX;

	float lastY;

	@Override
	public void run() {
		long elapsed=Math.min(this.duration, System.currentTimeMillis()-this.startTime);
		float dx=this.view.easeOutCubic(elapsed, 0, this.targetX, this.duration);
		float dy=this.view.easeOutCubic(elapsed, 0, this.targetY, this.duration);
		// Applying only the delta keeps the total translation equal to the eased offset: offsets
		// of 30 and then 45 apply 30 and then 15.
		this.view.fixTranslation(dx-this.lastX, dy-this.lastY);
		this.lastX=dx;
		this.lastY=dy;
		if (elapsed<this.duration) {
			this.view.getAnimHandler().post(this);
		}
		else {
			// at the end, bring the image back within its bounds
			PointF correction=this.view.computeBoundsOffset();
			if ((correction.x!=0.0f)||(correction.y!=0.0f)) {
				this.view.fixTranslation(correction.x, correction.y);
			}
		}
	}

	AnimationRunnable(TouchImageView host, int duration, long startTime, float targetX, float targetY) {
		this.view=host;
		this.duration=duration;
		this.startTime=startTime;
		this.targetX=targetX;
		this.targetY=targetY;
		this.lastX=0.0f;
		this.lastY=0.0f;
	}
}
