/*
 * Runnable wrapper that executes one background task and reports any exception it throws instead
 * of letting it escape run.
 */
package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class TaskRunnable implements Runnable {
	final BackgroundTask bgTask;

	@Override
	public void run() {
		try {
			this.bgTask.execute();
		} catch (Exception e) {
			WDErreurManager.reportException(e);
		}
	}
	TaskRunnable(TtsTaskLauncher launcher, BackgroundTask bgTask) {
		this.bgTask = bgTask;
	}
}
