/*
 * Runs a blocking network call on the caller's thread. From Android's main thread it runs on a new
 * daemon thread instead, which does not keep the process alive, while the main thread waits for
 * its result.
 */
package fr.pcsoft.wdjava.net;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Accès réseau bloquant demandé par le code WLanguage : exécuté sur le thread appelant, sauf depuis le thread
 * principal d'Android (qui interdit le réseau) où il s'exécute sur un thread de travail que le thread principal attend.
 */
public final class AppelReseau
{
	private AppelReseau()
	{
	}

	public static <T> T executer(Callable<T> appel) throws Exception
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			return appel.call();
		}
		FutureTask<T> tache = new FutureTask<T>(appel);
		Thread t = new Thread(tache, "appel-reseau");
		t.setDaemon(true);
		t.start();
		try
		{
			// get blocks the main thread until the call ends; an interruption propagates as
			// InterruptedException.
			return tache.get();
		}
		catch (ExecutionException e)
		{
			// The call's own exception is rethrown unwrapped, while an Error is wrapped in an
			// IllegalStateException.
			if (e.getCause() instanceof Exception)
			{
				throw (Exception) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		}
	}
}
