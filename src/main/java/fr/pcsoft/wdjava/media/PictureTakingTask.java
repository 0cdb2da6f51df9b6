package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Tâche de capture asynchrone de photographie.
 */
class PictureTakingTask extends BackgroundTask {
	final CameraController cameraController;
	final Camera.Parameters parametres;
	final String strCheminFichier;

	PictureTakingTask(CameraController cameraController,String strCheminFichier,Camera.Parameters parametres) {
		this.cameraController=cameraController;
		this.strCheminFichier=strCheminFichier;
		this.parametres=parametres;
	}
	@Override
	public void doInBackground() {
		PictureSaver callback=new PictureSaver(this);
		if (cameraController.isFlagOn(parametres)) {
			// on ajoute un callback avant sauvegarde
			cameraController.camera.autoFocus(new AutoFocusListener(this,callback));
		} else {
			// déclenchement immédiat de prise de vue
			cameraController.camera.takePicture(null, null, callback);
		}
	}
}
