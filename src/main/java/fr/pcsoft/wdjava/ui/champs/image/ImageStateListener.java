/*
 * When the selected state turns on, runs procedure code 0x465 on the image field with argument 0;
 * deselection does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class ImageStateListener
		implements BooleanCallback {

	final WDChampImage image;

	@Override
	public void onStateChanged(boolean selected) {
		if (selected) {
			this.image.appelPCode(0x465, new WDEntier4(0));
		}
	}

	ImageStateListener(WDChampImage image) {
		this.image=image;
	}
}
