/*
 * Recorder info listener: when the file size or duration limit is reached, it passes the recorder
 * and the surface holder stored at construction to the controller's releaseRecorder. Other info
 * events are ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderInfoCallback implements MediaRecorder.OnInfoListener {

	final CameraController owner;
	final SurfaceHolder holder;

	RecorderInfoCallback(CameraController owner, SurfaceHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
		if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
		  || (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)) {
			owner.releaseRecorder(mediaRecorder, holder);
		}
	}
}
