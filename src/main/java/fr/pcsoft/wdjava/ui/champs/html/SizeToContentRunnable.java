/*
 * Runnable that, when run, resizes the HTML field to its content through wrapSizeToContent.
 */
package fr.pcsoft.wdjava.ui.champs.html;

class SizeToContentRunnable implements Runnable {
	@Override
	public void run() {
		champ.wrapSizeToContent();
	}

	SizeToContentRunnable(WDAbstractChampHTML h0) {
		champ=h0;
	}

	final WDAbstractChampHTML champ;
}
