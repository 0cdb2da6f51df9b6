/*
 * Runnable that calls dismiss on the popup handle it was built with; it also holds the owning
 * option control.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class PopupDismissTask implements Runnable {
	final OptionBase owner;
	final PopupHandle popup;

	PopupDismissTask(final OptionBase optionbase, final PopupHandle popup) {
		owner = optionbase;
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.dismiss();
	}
}
