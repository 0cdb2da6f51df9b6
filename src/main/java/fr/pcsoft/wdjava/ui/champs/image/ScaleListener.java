/*
 * Applies pinch zoom to a ScaleImageView. In multitouch mode each event multiplies the current
 * scale by the detector's factor, clamps the result between min and max, and applies it around the
 * gesture focus. Other modes consume the event without zooming. Every event that reaches the try
 * block is forwarded to the gestureListener when one is set.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.ScaleGestureDetector;

class ScaleListener
		extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ScaleImageView descriptor;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!this.descriptor.isEnabled()) {
			return false;
		}
		try {
			if (this.descriptor.zoomMode!=ZoomMode.MULTITOUCH) {
				return true;
			}
			if (this.descriptor.getDrawable()==null) {
				return false;
			}
			float scale=this.descriptor.currentScale*detector.getScaleFactor();
			// For example, 2.5 times a factor of 1.4 gives 3.5, which is stored as 3 when maxScale
			// is 3.
			scale=Math.min(this.descriptor.maxScale, Math.max(scale, this.descriptor.minScale));
			this.descriptor.setScaleAt(scale, detector.getFocusX(), detector.getFocusY());
			this.descriptor.currentScale=scale;
			this.descriptor.invalidate();
			return true;
		}
		finally {
			if (this.descriptor.gestureListener!=null) {
				this.descriptor.gestureListener.onScale(detector.getCurrentSpan(), detector.getFocusX(),
						detector.getFocusY(), detector.getScaleFactor());
			}
		}
	}

	ScaleListener(ScaleImageView view) {
		super();
		this.descriptor=view;
	}
}
