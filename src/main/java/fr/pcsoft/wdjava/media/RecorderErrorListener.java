/*
 * Stops the owner's audio recording on any recorder error. The what and extra codes are not
 * examined.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {

	final AudioRecorder owner;

	@Override
	public void onError(MediaRecorder mediaRecorder, int what, int extra) {
		owner.stopRecording();
	}

	RecorderErrorListener(AudioRecorder owner) {
		this.owner = owner;
	}
}
