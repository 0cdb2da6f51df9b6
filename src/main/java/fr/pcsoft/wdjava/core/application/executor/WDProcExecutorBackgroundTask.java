/*
 * Passes callbacks that have no parameters and no target to WDBackgroudTaskScheduler with a period
 * in minutes. It returns no task, so the base class neither registers nor starts anything.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.WDBackgroudTaskScheduler;

public class WDProcExecutorBackgroundTask extends ProcExecutorBase
{
	protected static WDProcExecutorBackgroundTask instance;
	public static final WDProcExecutorBackgroundTask getInstance()
	{
		if (instance==null)
			instance = new WDProcExecutorBackgroundTask();
		return instance;
	}
	private WDProcExecutorBackgroundTask()
	{
	}

	@Override
	protected ExecutorTask createTask(WDCallback callback, int delay, int periode, int timerFlag, WDObjet... parametres)
	{
		// période en millisecondes convertie en minutes
		if (callback.getParameterCount()==0 && callback.getTarget()==null)
				WDBackgroudTaskScheduler.schedule(callback,periode / 60000,true);
		return null;
	}
}
