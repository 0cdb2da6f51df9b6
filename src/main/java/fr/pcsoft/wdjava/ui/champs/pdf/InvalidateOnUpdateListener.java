/*
 * Animation update listener that redraws, on every frame, only the viewer area covered by its
 * overlay's bounds, and does nothing while the viewer has no overlay.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ValueAnimator;

class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PdfViewer viewer;

    InvalidateOnUpdateListener(PdfViewer pViewer) {
        viewer = pViewer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator pValueAnimator) {
        if (viewer.overlay != null) {
            viewer.invalidate(viewer.overlay.getBounds());
        }
    }
}
