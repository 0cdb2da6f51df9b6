package fr.pcsoft.wdjava.picker;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.media.MediaException;

final class MediaPickTask extends BackgroundTask {
	final int nType;
	// Transmission du résultat de la tâche depuis le récepteur
	static void postResult(MediaPickTask task, Object result) {
		task.setResult(result);
	}
	@Override
	protected void onExecute() {
		PickReceiver receiver = new PickReceiver(this);
		try {
			MediaPicker.startChooser(nType, receiver);
		} catch (MediaException e) {
			setError(e);
		}
	}
	// Transmission de l'erreur de la tâche depuis le récepteur
	static void postError(MediaPickTask task, Exception e) {
		task.setError(e);
	}
	MediaPickTask(int nType){
		this.nType = nType;
	}
}
