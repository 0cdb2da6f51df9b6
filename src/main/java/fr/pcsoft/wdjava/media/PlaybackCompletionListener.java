/*
 * Releases the media player when Android reports playback finished, then closes the stream in the
 * shared one-slot array, ignoring close errors.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Listener déclenché par Android en fin de lecture audio.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	/**
	 * The slot is read only at completion, so it may be filled after construction.
	 */
	final FileInputStream[] source;
    final MediaPlayerManager audioPlayer;

    PlaybackCompletionListener(MediaPlayerManager p, FileInputStream[] src) {
    	audioPlayer=p;
        source=src;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
    	audioPlayer.release();
        if (source[0] != null) {
            try {
            	source[0].close();
            } catch(IOException e) {
            }
        }
    }
}
