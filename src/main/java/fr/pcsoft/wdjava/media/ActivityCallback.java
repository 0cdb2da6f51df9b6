package fr.pcsoft.wdjava.media;

import android.annotation.SuppressLint;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Listener applicatif relayé au contrôleur de caméra.
 */
@SuppressLint("NewApi")
class ActivityCallback extends ApplicationListener {
	final CameraController cameraController;

	ActivityCallback(CameraController cameraController) {
		this.cameraController=cameraController;
	}
	@Override
	public void onRelease() {
		// arrêt complet du contrôleur
		cameraController.stopAllRecording();
	}
}
