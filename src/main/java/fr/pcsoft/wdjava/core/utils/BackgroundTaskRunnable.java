/*
 * Runnable that, when run, calls dispatch() on the BackgroundTask given to its constructor.
 */
package fr.pcsoft.wdjava.core.utils;

class BackgroundTaskRunnable implements Runnable
{
	/**
	 * Traitement de la tache asynchrone.
	 */
	@Override
	public void run()
	{
		this.this$0.dispatch();
	}

	BackgroundTaskRunnable(BackgroundTask $this)
	{
		this.this$0 = $this;
	}

	final BackgroundTask this$0;
}
