/*
 * Base for one scheduled run of a callback. Subclasses wrap a timer, a thread or a direct callback
 * call, and removeFromExecutor detaches the task from the shared list.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;

public abstract class ExecutorTask
{
	final ProcExecutorBase executor;
	protected ExecutorTask(ProcExecutorBase executor)
	{
		this.executor = executor;
	}
	public abstract WDCallback getCallback();

	public abstract void run();

	public abstract void stop();

	public abstract void clear();

	public void removeFromExecutor()
	{
	  ProcExecutorBase.removeTask(this);
	}
}
