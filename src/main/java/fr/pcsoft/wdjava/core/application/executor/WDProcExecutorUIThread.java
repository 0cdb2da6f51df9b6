/*
 * Creates a fresh UIThreadExecutorTask for each request without looking for an existing one, so
 * scheduling the same callback twice gives two tasks.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

public class WDProcExecutorUIThread extends ProcExecutorBase
{
	protected static WDProcExecutorUIThread instance;
	private WDProcExecutorUIThread()
	{
	}

	@Override
	protected synchronized ExecutorTask createTask(WDCallback callback, int delay, int periode, int timerFlag, WDObjet... parametres)
	{
		return new UIThreadExecutorTask(this,callback,parametres);
	}
	public static WDProcExecutorUIThread getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorUIThread();
		return instance;
	}
}
