/*
 * Turns touch gestures into pan and zoom on a chart whose renderer is cartesian. Every handler
 * returns at once unless chart._getEtat() is 0. Scroll and pinch read the renderer when the
 * gesture arrives and post the work to the main handler. Double tap runs on the calling thread.
 * Fling does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.chart.render.CartesianChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartSeriesRenderer;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

/**
 * Pans and zooms the cartesian renderer of a chart on scroll, pinch
 * and double-tap gestures.
 */
final class ChartGestureListener
	implements
	GestureListener
{
	/**
	 * The chart.
	 */
	final WDChampGraphe chart;

	@Override
	public void onScroll( final int distanceX , final int distanceY )
	{
		if( chart._getEtat() != 0 ) {
			return;
		}
		final ChartSeriesRenderer renderer = chart.getChartView().getRenderer();
		if( renderer instanceof CartesianChartRenderer ) {
			// The renderer found here is captured by the Runnable, so the posted pan uses it even
			// if the view swaps its renderer before the post runs.
			UiThreadDispatcher.getMainHandler().post( new Runnable() {
				@Override
				public void run() {
					chart.panByPixels( (CartesianChartRenderer) renderer , distanceX , distanceY );
				}
			} );
		}
	}

	@Override
	public void onScale( final float focusX , final float centerX, final float centerY , final float scaleFactor )
	{
		if( chart._getEtat() != 0 ) {
			return;
		}
		final ChartSeriesRenderer renderer = chart.getChartView().getRenderer();
		// A factor of exactly 1 would leave the scale as it is, so nothing is posted; 0 is skipped
		// as well.
		if( ( renderer instanceof CartesianChartRenderer ) && scaleFactor != 0.0f && scaleFactor != 1.0f) {
			UiThreadDispatcher.getMainHandler().post( new Runnable() {
				@Override
				public void run() {
					// The centre is truncated to int, so 12.7 becomes 12.
					chart.zoomAtPoint( (CartesianChartRenderer) renderer, (int) centerX, (int) centerY, scaleFactor);
				}
			} );
		}
	}

	@Override
	public void onDoubleTap( int screenX , int screenY )
	{
		if ( chart._getEtat() != 0 ) {
			return;
		}
		// A non-null zoomState makes a double tap reset the zoom. Without it, the tap zooms in at
		// twice the scale around the tapped point.
		if (chart.zoomState != null) {
			chart.resetZoom();
		} else {
			ChartSeriesRenderer renderer = chart.getChartView().getRenderer();
			if (renderer instanceof CartesianChartRenderer) {
				chart.zoomAtPoint((CartesianChartRenderer) renderer, screenX, screenY, 2.0f);
			}
		}
	}

	@Override
	public void onFling( int velocityX , int velocityY ) {}

	/**
	 * Instantiates a new chart gesture listener.
	 *
	 * @param graphe
	 *            the graphe
	 */
	ChartGestureListener( WDChampGraphe graphe )
	{
		chart = graphe;
	}
}
