/*
 * Passes a window's returned value to a callback when that window closes; the open and ready
 * events are ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class CallbackWindowListener implements WindowListener {

	final WDMsgBoxManagerImpl msgBoxManager;
	final WDCallback callback;
	@Override
	public void onWindowOpened(WDFenetre window) {
	}

	@Override
	public void onWindowReady(WDFenetre window) {
	}

	@Override
	public void onWindowClosed(WDFenetre window) {
		// The window's returned value is read as an int and handed to the callback as a single
		// WDEntier4 argument.
		int value= window.getValeurRenvoyee().getInt();
	    callback.execute(new WDObjet[]{
	    		new WDEntier4(value)});
	    // Removing itself after the callback means this listener is not notified of later events
	    // from the same window.
	    window.supprimerEcouteurFenetre(this);
	}

	CallbackWindowListener(WDMsgBoxManagerImpl manager, WDCallback callback) {
		this.msgBoxManager = manager;
		this.callback = callback;
	}
}
