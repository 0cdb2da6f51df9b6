package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class TaskRunnable implements Runnable {
	final BackgroundTask bgTask;

	@Override
	public void run() {
		this.bgTask.execute();
	}
	TaskRunnable(TtsTaskLauncher launcher, BackgroundTask bgTask) {
		this.bgTask = bgTask;
	}
}
