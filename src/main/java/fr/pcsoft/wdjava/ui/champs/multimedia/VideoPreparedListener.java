package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

/**
 * Listener appelé lorsque l'initialisation de la vidéo est terminée.
 *
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

   final VideoLoadTask task;

   VideoPreparedListener(VideoLoadTask task) {
      this.task = task;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      task.multimedia.onMediaPrepared(player, task.bLectureAuto);
      task.finish();
   }
}
