/*
 * Application listener that releases the owning media player manager when onRelease fires.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

class ReleaseCallback extends ApplicationListener {

	final MediaPlayerManager owner;

	@Override
	public void onRelease() {
		owner.release();
	}

	ReleaseCallback(MediaPlayerManager owner) {
		super();
		this.owner = owner;
	}
}
