/*
 * Implements Honeycomb-level features on top of GingerbreadCompat: view layer types, layout
 * transitions, finish-on-touch-outside, mutable bitmap decoding and parallel AsyncTask execution.
 * setLayerType and getLayerType, which throw SourceException in the base class, get working bodies
 * here, so prepareView applies a software layer from this level on.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.exception.SourceException;

public class HoneycombCompat extends GingerbreadCompat {
	/**
	 * Same values as View's LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE and LAYER_TYPE_HARDWARE.
	 */
	public final static int LAYER_TYPE_NONE = 0;
	public final static int LAYER_TYPE_SOFTWARE = 1;
	public final static int LAYER_TYPE_HARDWARE = 2;

	@Override
	public <T> void executeAsyncTask(AsyncTask task, @SuppressWarnings("unchecked") T... params) {
		// THREAD_POOL_EXECUTOR lets several tasks run at once instead of queueing behind one
		// another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	public void setFinishOnTouchOutside(Activity pActivity, boolean pFinishOnTouchOutside) {
		pActivity.setFinishOnTouchOutside(pFinishOnTouchOutside);
	}

	@Override
	public void setInMutable(BitmapFactory.Options pOptions, boolean pInMutable) throws SourceException {
		pOptions.inMutable = pInMutable;
	}

	@Override
	public void enableHardwareLayer(View view) {
		view.setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public void enableSoftwareLayer(View view) {
		// Only switches when the type differs, so repeated calls leave an existing software layer
		// untouched.
		if (view.getLayerType() != LAYER_TYPE_SOFTWARE) {
			view.setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void disableLayoutTransition(ViewGroup group) {
		group.setLayoutTransition(null);
	}

	@Override
	public void enableLayoutTransition(ViewGroup group) {
		// Keeps an existing transition, with any types set on it, instead of replacing it.
		if (group.getLayoutTransition() == null) {
			group.setLayoutTransition(new LayoutTransition());
		}
	}

	@Override
	public void setLayerType(View pView, int pLayerType, Paint pPaint) throws SourceException {
		pView.setLayerType(pLayerType, pPaint);
	}

	@Override
	public int getLayerType(View pView) throws SourceException {
		return pView.getLayerType();
	}
}
