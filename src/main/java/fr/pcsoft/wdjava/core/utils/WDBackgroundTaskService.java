/*
 * Android JobService: onStartJob runs a BackgroundJobTask for the job and returns true, so the job
 * stays running after the call returns.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Service du planificateur de tâches d'Android qui exécute une tâche en arrière-plan
 * ({@link WDBackgroudTaskScheduler}) : la procédure est appelée dans un {@link BackgroundJobTask}.
 */
public class WDBackgroundTaskService extends JobService
{
	@Override
	public boolean onStartJob(JobParameters params)
	{
		new BackgroundJobTask(this, params).execute();
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		// Returning true asks the system to reschedule a job it stops.
		return true;
	}
}
