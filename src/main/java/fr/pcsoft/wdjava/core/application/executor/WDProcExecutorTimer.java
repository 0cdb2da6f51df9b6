/*
 * Schedules callbacks on TimerManager timers owned by the default owner. When the flag is not
 * TIMER_FLAG and a task already exists for the same callback, the callback runs once immediately
 * instead of getting a second timer.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.timer.TimerManager;

public class WDProcExecutorTimer extends ProcExecutorBase
{
	private final static int TIMER_FLAG = 1;

	protected static WDProcExecutorTimer instance;
	public static final WDProcExecutorTimer getInstance()
	{
		if (instance==null)
			instance = new WDProcExecutorTimer();
		return instance;
	}
	private WDProcExecutorTimer()
	{
	}

	@Override
	protected ExecutorTask createTask(WDCallback callback, int delay, int periode, int timerFlag, WDObjet... parametres)
	{
		// sans le flag, un timer n'est créé que si aucune tâche n'existe déjà pour ce callback
		boolean flag = timerFlag==TIMER_FLAG;
		if (!flag && findTask(callback)==null)
			flag = true;
		if (flag)
			return new TimerExecutorTask(this,TimerManager.createTimer(callback,periode,TimerManager.getDefaultOwner(),false,delay,parametres));
		else
		  callback.execute(parametres);
		return null;
	}
}
