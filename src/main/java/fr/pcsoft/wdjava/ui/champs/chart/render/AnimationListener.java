/*
 * Drives a chart view's drawer through an animation: progress starts at 0, each update passes the
 * interpolated fraction to the drawer and redraws the view, and finishing commits the chart data
 * at progress 1.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.animation.TimedInterpolatorAnimator;

final class AnimationListener extends TimedInterpolatorAnimator {
    final ChartView parent;

    @Override
    protected final void onStart() {
        super.onStart();
        // Without a duration, the data is committed at once. With a duration but no series, the
        // progress is left untouched.
        if (!hasDuration()) {
            parent.chartDrawer.getChartData().commit();
        } else {
            if (parent.chartDrawer.getChartData().getSeriesCount() == 0) {
                return;
            }
            parent.chartDrawer.setAnimationProgress(0.0F);
        }
    }

    @Override
    protected final void onFinished() {
        super.onFinished();
        if (parent.chartDrawer != null) {
            parent.chartDrawer.getChartData().commit();
            parent.chartDrawer.setAnimationProgress(1.0F);
            parent.invalidate();
        }

    }

    public AnimationListener(ChartView parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected boolean onUpdate(float fraction) {
        parent.chartDrawer.setAnimationProgress(fraction);
        parent.invalidate();
        return true;
    }
}
