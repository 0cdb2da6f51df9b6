/*
 * Routes MediaRecorder errors to a CameraController so that it releases the failing recorder along
 * with the surface holder given at construction.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderErrorListener2 implements MediaRecorder.OnErrorListener {
	final CameraController cameraController;

	final SurfaceHolder holder;

	RecorderErrorListener2(CameraController cameraController, SurfaceHolder holder) {
		this.cameraController = cameraController;
		this.holder = holder;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Both error codes are ignored, so every error leads to the same release.
		cameraController.releaseRecorder(mr, holder);
	}
}
