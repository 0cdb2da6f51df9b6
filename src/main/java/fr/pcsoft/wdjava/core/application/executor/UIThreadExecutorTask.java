/*
 * Keeps a callback with its arguments and calls it directly each time run is invoked.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;

final class UIThreadExecutorTask extends ExecutorTask
{
	private WDCallback callback;
	private WDObjet params[] = null;
	final WDProcExecutorUIThread executor;
	UIThreadExecutorTask(WDProcExecutorUIThread executor, WDCallback task, WDObjet params[])
	{
		super(executor);
		this.executor = executor;
		this.callback = task;
		this.params   = params;
		// Arguments are prepared for non-blocking processing once, at creation, not on each run.
		if (this.params!=null)
			WDParametre.traiterParametreTraitementNonBloquant(this.params);
	}
	@Override
  public WDCallback getCallback()
	{
	  return callback;
	}
	
	@Override
  public void clear()
	{
		// Once callback is null, run becomes a no-op.
		this.callback = null;
		this.params   = null;
	}

	@Override
  public void run()
	{
		if (this.callback!=null)
    {
		  this.callback.execute(2,this.params);
    }
  }

	
	@Override
  public void stop()
  {
  }
}
