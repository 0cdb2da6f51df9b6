/*
 * Wraps a ScheduledTimer created by WDProcExecutorTimer. run starts the timer and stop asks
 * TimerManager to stop it by id. When the timer ends, the end event removes the task from the
 * shared list; start and tick events are ignored.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.timer.ScheduledTimer;
import fr.pcsoft.wdjava.timer.TimerListener;
import fr.pcsoft.wdjava.timer.TimerManager;

final class TimerExecutorTask extends ExecutorTask implements TimerListener
{
	private ScheduledTimer timer;
	final WDProcExecutorTimer executor;

	TimerExecutorTask(WDProcExecutorTimer executor, ScheduledTimer timer)
	{
		super(executor);
		this.executor = executor;
		this.timer  = timer;
		this.timer.setInitialState(0);
		// The listener link is what makes onTimerEnd call removeFromExecutor.
		this.timer.setListener(this);
	}
	@Override
  public WDCallback getCallback()
	{
	  return timer.getCallback();
	}
	
	@Override
  public void onTimerStart(int triggerTime)
	{}
	
	@Override
	public void onTimerEnd(int triggerTime)
	{
		removeFromExecutor();
	}
	
	@Override
  public void onTimerTick(int triggerTime)
	{}
	
	@Override
  public void run()
	{
		// After clear the timer is null, so run does nothing.
		if (timer!=null)
			timer.start();
	}
	@Override
  public void stop()
	{
		TimerManager.stopTimer(timer.getId());
	}
	@Override
  public void clear()
	{
		timer = null;
	}
}
