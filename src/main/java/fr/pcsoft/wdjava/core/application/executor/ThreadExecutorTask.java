/*
 * Drives one WDThreadWL. run launches the thread unless it is already alive, stop terminates it,
 * and the thread's cleanup notification removes the task from the shared list.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.CleanupListener;
import fr.pcsoft.wdjava.thread.WDThreadWL;

final class ThreadExecutorTask extends ExecutorTask implements CleanupListener
{
	private WDThreadWL           thread;
	final WDProcExecutorThread executor;

	ThreadExecutorTask(WDProcExecutorThread executor, WDThreadWL thread)
	{
		super(executor);
		this.executor = executor;
		this.thread   = thread;
		// This registration is what lets onComplete detach the task once the thread finishes.
		this.thread.setCleanupListener(this);
	}
	@Override
  public WDCallback getCallback()
	{
	  return thread.getCallback();
	}
	
	@Override
  public void run()
	{
		if (thread!=null)
		{
			if (!thread.isAlive())
				thread.launch();
		}
	}
	
	@Override
  public void stop()
	{
		if (thread!=null)
			thread.terminate(0);
	}
	
	@Override
  public void onComplete()
	{
		removeFromExecutor();
	}
	
	@Override
  public void clear()
	{
		// With the thread dropped, later run and stop calls do nothing.
		thread = null;
	}
}
