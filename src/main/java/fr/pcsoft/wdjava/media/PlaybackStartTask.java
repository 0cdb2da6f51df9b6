/*
 * Background task that starts the owner's media player and stays open until playback completes.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class PlaybackStartTask extends BackgroundTask {

	final MediaPlayerManager owner;

	@Override
	protected void doWork() {
		// The listener is set before start(), so even an instant finish still ends the task.
		owner.player.setOnCompletionListener(new PlayerCompletionListener(this));

		owner.player.start();
	}

	PlaybackStartTask(MediaPlayerManager owner) {
		super();
		this.owner = owner;
	}
}
