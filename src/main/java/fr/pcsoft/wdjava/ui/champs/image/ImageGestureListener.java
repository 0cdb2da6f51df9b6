/*
 * Turns double taps, flings and scrolls on a TouchImageView into zoom and pan changes. Each
 * handler returns false at once when the view is disabled. Otherwise it changes the view only when
 * its own setting allows it and a drawable is present, then defers to the base listener. A finally
 * block forwards the gesture to the view's gestureListener when one is set, even after an early
 * false return inside the try.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.utils.SettingsReader;

public class ImageGestureListener
		extends GestureDetector.SimpleOnGestureListener {

	final TouchImageView view;

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (!this.view.isEnabled()) {
			return false;
		}
		try {
			if (this.view.locked) {
				if (this.view.getDrawable()==null) {
					return false;
				}
				// toggles between the base scale and 1
				float scale=this.view.getMatrixScale();
				// A scale above the base, beyond the near-equality tolerance, goes back to the
				// base; any other scale zooms to 1. For example, base 0.5 with scale 0.8 returns
				// to 0.5.
				if ((scale>this.view.baseScale)&&(!SettingsReader.nearlyEqual(scale, this.view.baseScale))) {
					scale=this.view.baseScale;
				}
				else {
					scale=1.0f;
				}
				this.view.currentScale=scale;
				this.view.animateScale(scale, event.getX(), event.getY(), 0x12c, true);
				this.view.invalidate();
			}
			boolean onDoubleTap = super.onDoubleTap(event);
			return onDoubleTap;
		}
		finally {
			if (this.view.gestureListener!=null) {
				this.view.gestureListener.onDoubleTap(( int )event.getX(), ( int )event.getY());
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		if (!this.view.isEnabled()) {
			return false;
		}
		try {
			// Only flings faster than 800 on either axis pan the image.
			if ((this.view.scrollEnabled)&&((Math.abs(velocityX)>800.0f)||(Math.abs(velocityY)>800.0f))) {
				if (this.view.getDrawable()==null) {
					return false;
				}
				// A change in pointer count between the two events, or an animation already
				// running, cancels the pan.
				if ((this.view.countPointers(event1)!=this.view.countPointers(event2))||(this.view.isAnimating())) {
					return false;
				}
				// The pan target is half the distance the finger travelled, so a 200 pixel swipe
				// moves the image 100.
				this.view.animateTranslation(( event2.getX()-event1.getX() )/2, ( event2.getY()-event1.getY() )/2,
						0x12c);
				this.view.invalidate();
			}
			boolean onFling = super.onFling(event1, event2, velocityX, velocityY);
			return onFling;
		}
		finally {
			if (this.view.gestureListener!=null) {
				this.view.gestureListener.onFling(( int )velocityX, ( int )velocityY);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		if (!this.view.isEnabled()) {
			return false;
		}
		try {
			if (this.view.scrollEnabled) {
				if (this.view.getDrawable()==null) {
					return false;
				}
				// Either scroll event may be null, so both are checked before counting pointers.
				if ((event1==null)||(event2==null)||(this.view.countPointers(event1)!=this.view.countPointers(event2))||(this.view.isAnimating())) {
					return false;
				}
				// Scroll distances are the previous position minus the current one, so negating
				// them makes the image follow the finger.
				this.view.fixTranslation(-velocityX, -velocityY);
				this.view.invalidate();
			}
			
			boolean onScroll = super.onScroll(event1, event2, velocityX, velocityY);
			return onScroll;
		}
		finally {
			if (this.view.gestureListener!=null) {
				this.view.gestureListener.onScroll(( int )velocityX, ( int )velocityY);
			}
		}
	}

	public ImageGestureListener(TouchImageView host) {
		super();
		this.view=host;
	}
}
