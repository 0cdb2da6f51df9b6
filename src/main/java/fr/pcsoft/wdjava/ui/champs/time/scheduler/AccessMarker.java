/*
 * One-shot layout listener: on the first global layout pass it has the shared Dimens recompute the
 * resource row height, then unregisters itself.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.ViewTreeObserver;

class AccessMarker
	   implements ViewTreeObserver.OnGlobalLayoutListener {
	final Dimens dimens;
	
	AccessMarker(Dimens p_Dimens) {
		dimens = p_Dimens;
	}
	
	@Override
	public void onGlobalLayout() {
		dimens.updateResourceHeight();
		dimens.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
