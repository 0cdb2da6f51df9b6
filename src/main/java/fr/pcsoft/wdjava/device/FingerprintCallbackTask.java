/*
 * Runnable that delivers one fingerprint result to a WDCallback as two arguments: the state as a
 * 4-byte integer and the message as a string.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class FingerprintCallbackTask implements Runnable {
	final FingerprintAuth authReader;
	final WDCallback callback;
	final int state;
	final String message;

	@Override
	public void run() {
		// The values were captured at construction, so a later reset of the authenticator does not
		// change what is delivered here.
		callback.execute(new WDObjet[]{
			new WDEntier4(state), new WDChaine(message)});
	}

	FingerprintCallbackTask(FingerprintAuth authReader, WDCallback callback, int state, String message) {
		this.authReader = authReader;
		this.callback = callback;
		this.state = state;
		this.message = message;
	}
}
