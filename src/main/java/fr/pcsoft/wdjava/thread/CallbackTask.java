/*
 * Wraps a callback and its argument array so that call() runs the callback with those arguments
 * and returns its WDObjet result.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;

/**
 * Traitement invoquant une procedure de rappel avec ses parametres.
 */
final class CallbackTask extends ResultRunnable<WDObjet>
{
	final WDCallback callback;
	final WDObjet[] params;
	
	@Override
	public WDObjet call() throws Exception
	{
		return callback.execute(params);
	}

	CallbackTask(WDCallback callback, WDObjet[] params)
	{
		this.callback = callback;
		this.params = params;
	}
}
