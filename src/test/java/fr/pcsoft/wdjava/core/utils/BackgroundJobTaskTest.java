/*
 * Starts the background task service with job parameters that name no procedure, then checks
 * through a custom JobService shadow that the service reports those same parameters as finished
 * once the main looper has run. The shadow is installed for this whole test class through @Config.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Looper;
import android.os.PersistableBundle;

import fr.pcsoft.wdjava.core.application.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobService;

/**
 * Exécution d'une tâche en arrière-plan planifiée (TacheEnArrièrePlanAjoute).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobTaskTest.ShadowJobServiceTerminee.class)
public class BackgroundJobTaskTest {

	/** Retient la tâche signalée terminée au planificateur. */
	@Implements(JobService.class)
	public static class ShadowJobServiceTerminee extends ShadowJobService {
		/**
		 * This field is static because Robolectric builds the service, so the test reads the
		 * result from the class, and nothing here resets it between tests.
		 */
		static JobParameters terminee;

		@Implementation
		@Override
		protected void jobFinished(JobParameters params, boolean wantsReschedule) {
			terminee = params;
		}
	}

	@Test
	public void uneTacheSansProcedureSeTermineAvecSesParametres() {
		new AppManager(RuntimeEnvironment.getApplication());
		// Job id 7 with an empty extras bundle, so the job carries no procedure to run.
		final JobParameters params = new JobParameters(null, null, 7, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
		Robolectric.setupService(WDBackgroundTaskService.class).onStartJob(params);
		// Idling the main looper runs the deferred work that ends the job and calls jobFinished.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(params, ShadowJobServiceTerminee.terminee);
	}
}
