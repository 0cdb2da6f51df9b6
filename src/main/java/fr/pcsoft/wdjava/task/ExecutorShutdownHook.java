package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Écouteur qui arrête immédiatement le gestionnaire de taches parallèles.
 * 
 */
class ExecutorShutdownHook extends ApplicationListener {
	/** L'instance du gestionnaire pour la gestion des taches parallèles. */
	final ParallelExecutor executor;
	/**
	 * Initialise l'écouteur.
	 * @param _executor La référence vers le gestionnaire de taches parallèles.
	 */
	ExecutorShutdownHook(ParallelExecutor _executor)
	{
		super();
		executor = _executor;
	}
	/**
	 * Arrête le gestionnaire de taches parallèles.
	 */
	@Override
	public void onBegin()
	{
		executor.shutdownNow();
	}
}
