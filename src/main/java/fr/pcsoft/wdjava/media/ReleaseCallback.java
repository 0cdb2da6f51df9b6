package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class ReleaseCallback extends ApplicationListener {

	final PlaybackHolder owner;

	@Override
	public void onRelease() {
		owner.release();
	}

	ReleaseCallback(PlaybackHolder owner) {
		super();
		this.owner = owner;
	}
}
