/*
 * Handles clicks on the image field: unless touch events are blocked, it runs procedure code 18
 * with argument 11, but only when click mode is 0.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.View;

class ImageClickListener
		implements View.OnClickListener {

	final WDChampImage image;

	ImageClickListener(WDChampImage image) {
		this.image=image;
	}

	@Override
	public void onClick(View v) {
		if (this.image.isBloqueTouchEvent()) {
			return;
		}
		if (this.image.clickMode==0) {
			this.image.appelPCode_TLM(18, 11);
		}
	}
}
