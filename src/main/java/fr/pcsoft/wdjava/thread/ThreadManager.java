/*
 * Exposes the main-thread MainHandler by delegating to UiThreadDispatcher, and holds no state.
 */
package fr.pcsoft.wdjava.thread;

/**
 * Accès au gestionnaire de messages du thread principal.
 */
public final class ThreadManager
{
	private ThreadManager()
	{
	}

	public static MainHandler getMainHandler()
	{
		return UiThreadDispatcher.getMainHandler();
	}
}
