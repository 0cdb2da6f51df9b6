/*
 * Autofocus callback that takes the picture once focusing ends, using the camera held by the
 * owning task's controller.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final PictureTakingTask owner;

	final Camera.PictureCallback callback;

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// This runs even when focus failed. Only the JPEG slot of takePicture gets a callback.
		owner.cameraController.camera.takePicture(null, null, callback);
	}

	AutoFocusListener(PictureTakingTask owner, Camera.PictureCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
}
