/*
 * Stops the owner's audio recording when the recorder reports its maximum file size or duration
 * reached. Any other info code is ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {

	final AudioRecorder owner;

	@Override
	public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
		if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
		  || (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)) {
			owner.stopRecording();
		}
	}

	RecorderInfoListener(AudioRecorder owner) {
		this.owner = owner;
	}
}
