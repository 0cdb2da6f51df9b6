/*
 * Fires on the barcode view's first global layout to schedule a render, then unregisters itself so
 * it runs only once.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BarcodeView view;
	final WDChampCodeBarres owner;

	LayoutListener(BarcodeView view, WDChampCodeBarres owner) {
		this.view = view;
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		view.owner.scheduleRender();
		// Later layout passes schedule nothing from here; size changes go through setTailleChamp
		// instead.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
