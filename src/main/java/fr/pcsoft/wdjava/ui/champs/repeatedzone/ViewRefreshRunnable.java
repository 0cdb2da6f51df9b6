/*
 * When run, gives focus to the stored view and shows the soft keyboard for it through ViewUtils.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ViewRefreshRunnable implements Runnable {
    final RendererContext rendererContext;

    final View view;

	@Override
	public void run() {
		ViewUtils.requestFocusAndShowKeyboard(view);
	}
	
	ViewRefreshRunnable(RendererContext repetee,View pView){
		rendererContext=repetee;
		view=pView;
	}

}
