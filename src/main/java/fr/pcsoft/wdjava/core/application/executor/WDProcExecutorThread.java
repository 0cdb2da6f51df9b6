/*
 * Singleton executor that turns each scheduled callback into a ThreadExecutorTask around a new
 * WDThreadWL. That thread runs the callback with its parameters nbRepetitions times, waiting
 * periode milliseconds between runs.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.WDThreadWL;

/**
 * Exécution automatique d'une procédure dans un thread : la procédure s'exécute nbRepetitions fois, avec
 * periode millisecondes d'attente entre deux exécutions.
 */
public class WDProcExecutorThread extends ProcExecutorBase
{
	protected static WDProcExecutorThread instance;
	private static int compteur = 0;

	public static final WDProcExecutorThread getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorThread();
		return instance;
	}

	private WDProcExecutorThread()
	{
	}

	@Override
	protected synchronized ExecutorTask createTask(WDCallback callback, int nbRepetitions, int periode, int timerFlag, WDObjet... parametres)
	{
		// un thread neuf par exécution : le nom est unique
		final String nom = callback.getName() + '#' + (++compteur);
		// createTask is synchronized so that the shared counter moves once per task. A callback
		// named "Tick" gives the threads "Tick#1", then "Tick#2".
		return new ThreadExecutorTask(this, new WDThreadWL(nom, callback, parametres, nbRepetitions, periode));
	}
}
