/*
 * Adapts an ExecutorTask to Runnable so scheduleCallback can post it for deferred or delayed
 * execution.
 */
package fr.pcsoft.wdjava.core.application.executor;

class TaskRunnable implements Runnable
{
	final ProcExecutorBase executor;
  final ExecutorTask task;
	
  TaskRunnable(ProcExecutorBase executor, ExecutorTask task)
  {
		this.executor = executor;
  	this.task = task;
  }

	@Override
  public void run()
	{
  	task.run();
  }
}
