/*
 * Wraps a WDCallback and its parameter array into a Runnable; running it executes the callback
 * with those parameters and then resets it.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackRunnable implements Runnable
{
	final WDCallback callback;
	final	WDObjet[]	callbackParams;

	@Override
	public void run()
	{
		callback.execute(callbackParams);
		callback.reset();
	}

	CallbackRunnable( WDCallback pCallback, WDObjet[] pCallbackParams )
	{
		callback	= pCallback;
		callbackParams	= pCallbackParams;
	}
}
