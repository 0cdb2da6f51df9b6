/*
 * Every operation goes through the system JobScheduler and finds a procedure's job by the same
 * name-derived id. Scheduling, cancelling and listing therefore agree without any local registry.
 * The procedure name and the scheduling time are kept with the job in its persisted extras.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Tâches en arrière-plan (TacheEnArrièrePlanAjoute...) : chaque tâche est une procédure globale exécutée
 * périodiquement par le planificateur de tâches d'Android ({@link JobScheduler}) au travers du service
 * {@link WDBackgroundTaskService}, qui la confie à un {@link BackgroundJobTask}. L'identifiant d'une tâche
 * est dérivé du nom de sa procédure.
 */
public final class WDBackgroudTaskScheduler
{
	private WDBackgroudTaskScheduler()
	{
	}

	public static JobScheduler getJobScheduler()
	{
		return (JobScheduler) AppManager.getInstance().getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	/** Délai minimal entre deux exécutions d'une tâche, en millisecondes. */
	public static long getInterval()
	{
		return JobInfo.getMinPeriodMillis();
	}

	/**
	 * Planifie la procédure toutes les minutes minutes (au moins le délai minimal d'Android).
	 *
	 * @param remplacer faux : une tâche déjà planifiée pour la procédure est gardée telle quelle
	 * @return l'identifiant de la tâche, 0 si la procédure n'est pas une procédure globale
	 */
	public static int schedule(WDCallback callback, int minutes, boolean remplacer)
	{
		// A callback with a target is refused with 0; only callbacks without a target are
		// scheduled, by name.
		if (callback == null || callback.getTarget() != null)
		{
			return 0;
		}
		final JobScheduler scheduler = getJobScheduler();
		final int id = getIdTache(callback.getName());
		// With remplacer false, an existing job keeps its old period; otherwise scheduling the
		// same id replaces it.
		if (!remplacer && scheduler.getPendingJob(id) != null)
		{
			return id;
		}
		final PersistableBundle extras = new PersistableBundle();
		// The current time and the procedure name are stored under keys supplied by
		// BackgroundJobTask, and getListeTaches reads the name back from the same key.
		extras.putLong(BackgroundJobTask.getCleDate(), System.currentTimeMillis());
		extras.putString(BackgroundJobTask.getCleCallback(), callback.getName());
		final Context context = AppManager.getInstance().getContext();
		// minutes * 60000L is computed as a long to avoid int overflow, and a period below the
		// platform minimum is raised to it, so 1 minute runs at the minimum period.
		final JobInfo tache = new JobInfo.Builder(id, new ComponentName(context, WDBackgroundTaskService.class))
				.setPeriodic(Math.max(minutes * 60000L, getInterval()))
				.setExtras(extras)
				.build();
		// A rejected job returns 0, the same value as a refused callback.
		return scheduler.schedule(tache) == JobScheduler.RESULT_SUCCESS ? id : 0;
	}

	public static int ajouterTache(CallbackSource procedure, int minutes, boolean remplacer)
	{
		return schedule(WDCallback.findCallbackForSource(procedure, 0), minutes, remplacer);
	}

	/** Supprime la tâche de la procédure ; faux si elle n'était pas planifiée. */
	public static boolean supprimerTache(CallbackSource procedure)
	{
		final WDCallback callback = WDCallback.findCallbackForSource(procedure, 0);
		if (callback == null)
		{
			return false;
		}
		final JobScheduler scheduler = getJobScheduler();
		final int id = getIdTache(callback.getName());
		// Checking for a pending job first lets the method return false for a procedure that was
		// never scheduled.
		if (scheduler.getPendingJob(id) == null)
		{
			return false;
		}
		scheduler.cancel(id);
		return true;
	}

	/** Les noms des procédures planifiées, un par ligne. */
	public static String getListeTaches()
	{
		final StringBuilder liste = new StringBuilder();
		for (JobInfo tache : getJobScheduler().getAllPendingJobs())
		{
			final String nom = tache.getExtras().getString(BackgroundJobTask.getCleCallback());
			// Only jobs run by WDBackgroundTaskService that carry a procedure name are listed,
			// joined by CR LF.
			if (tache.getService().getClassName().equals(WDBackgroundTaskService.class.getName()) && nom != null)
			{
				if (liste.length() > 0)
				{
					liste.append("\r\n");
				}
				liste.append(nom);
			}
		}
		return liste.toString();
	}

	private static int getIdTache(String nomProcedure)
	{
		// Lower-casing with Locale.ROOT gives names that differ only in case the same id.
		return nomProcedure.toLowerCase(java.util.Locale.ROOT).hashCode();
	}
}
