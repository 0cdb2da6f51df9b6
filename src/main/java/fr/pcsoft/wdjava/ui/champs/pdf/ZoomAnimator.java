/*
 * Animates the viewer's zoom from a start value to an end value over 300 ms on a decelerating
 * curve. Each intermediate zoom goes, with the fixed pivot, to PdfViewer.access$1700, and the
 * viewer is refreshed when the animation ends.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class ZoomAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    final PdfViewer viewer;
    private final float pivotX;
    private final float pivotY;

    public ZoomAnimator(final PdfViewer view, float startZoom, float endZoom, final float fx, final float fy) {
        viewer = view;
        pivotX = fx;
        pivotY = fy;
        setFloatValues(startZoom, endZoom);
        setInterpolator(new DecelerateInterpolator());
        addUpdateListener(this);
        addListener(this);
        setDuration(300);
    }

    // Listener Implematation

    @Override
    public void onAnimationUpdate(ValueAnimator pValueAnimator) {
        // The value is a Float because the range was set with setFloatValues.
        float fCurrent = (float) pValueAnimator.getAnimatedValue();
        PdfViewer.access$1700(viewer, fCurrent, pivotX, pivotY);
    }

    @Override
    public void onAnimationEnd(Animator pAnimation) {
        // Android also calls this after a cancel, so an interrupted zoom still triggers a refresh.
        viewer.refresh();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
