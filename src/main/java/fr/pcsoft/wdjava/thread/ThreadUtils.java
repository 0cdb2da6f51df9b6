/*
 * Static shortcuts that pass main-thread checks and dispatching on to UiThreadDispatcher without
 * adding any state.
 */
package fr.pcsoft.wdjava.thread;

/**
 * Raccourcis sur le thread principal.
 */
public final class ThreadUtils
{
	private ThreadUtils()
	{
	}

	public static boolean isMainThread()
	{
		return UiThreadDispatcher.isMainThread();
	}

	/** Exécute l'action sur le thread principal (tout de suite si l'appel en vient). */
	public static void execute(Runnable action)
	{
		UiThreadDispatcher.runOnUiThread(action);
	}
}
