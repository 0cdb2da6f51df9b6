/*
 * Runnable that calls a WDCallback with a state integer and a message string, so that a result can
 * be posted to another thread and executed there.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class StateCallbackTask implements Runnable {
	final WDCallback callback;
	final int state;
	final String message;

	@Override
	public void run() {
		// The callback receives its arguments in this order: state first, then message.
		callback.execute(new WDObjet[]{
			new WDEntier4(state), new WDChaine(message)});
	}

	StateCallbackTask(WDCallback callback, int state, String message) {
		this.callback = callback;
		this.state = state;
		this.message = message;
	}
}
