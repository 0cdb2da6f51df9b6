/*
 * Application listener that stops the owner's audio recording when onRelease fires.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class StopCallback extends ApplicationListener {

	final AudioRecorder owner;

	@Override
	public void onRelease() {
		owner.stopRecording();
	}

	StopCallback(AudioRecorder owner) {
		super();
		this.owner = owner;
	}
}
