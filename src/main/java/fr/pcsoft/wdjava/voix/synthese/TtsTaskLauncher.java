/*
 * Runs speech-synthesis tasks on one Looper's thread by posting each task, wrapped in a
 * TaskRunnable, to a Handler bound to that Looper.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Lance les tâches de la synthèse vocale sur le fil d'un Looper (celui du moteur de synthèse) : chaque tâche y
 * est exécutée par un {@link TaskRunnable}.
 */
final class TtsTaskLauncher
{
	private final Handler handler;

	TtsTaskLauncher(Looper looper)
	{
		this.handler = new Handler(looper);
	}

	/** Poste la tâche sur le fil du launcher ; faux si le fil est arrêté. */
	boolean lancer(BackgroundTask tache)
	{
		// Handler.post returns false when the Looper is quitting, and the task then never runs.
		return this.handler.post(new TaskRunnable(this, tache));
	}
}
