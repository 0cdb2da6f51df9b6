package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class PlaybackStartTask extends BackgroundTask {

	final PlaybackHolder owner;

	@Override
	protected void execute() {
		owner.player.setOnCompletionListener(new PlayerCompletionListener(this));

		owner.player.start();
	}

	PlaybackStartTask(PlaybackHolder owner) {
		super();
		this.owner = owner;
	}
}
