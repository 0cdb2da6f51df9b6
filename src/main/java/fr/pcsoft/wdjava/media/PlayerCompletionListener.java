/*
 * Ends the playback task when the player reports completion, so the task lasts exactly as long as
 * playback.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlaybackStartTask owner;

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		owner.terminate();
	}

	PlayerCompletionListener(PlaybackStartTask owner) {
		this.owner = owner;
	}
}
