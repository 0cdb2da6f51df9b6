/*
 * Thread that runs its task and, only if the task returns without throwing, posts the result
 * handler to the main-thread handler.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

final class PostResultThread extends Thread
{
	final Runnable resultHandler;

	PostResultThread( Runnable pRunnable, Runnable pResultHandler )
	{
		super(pRunnable);
		resultHandler = pResultHandler;
	}

	@Override
	public void run()
	{
		super.run();
		UiThreadDispatcher.getMainHandler().post(resultHandler);
	}
}
