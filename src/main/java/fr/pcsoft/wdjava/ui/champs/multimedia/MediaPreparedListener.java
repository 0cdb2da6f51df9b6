/*
 * Handles the prepared callback of the multimedia control's player: it hides the container's
 * waiting spinner, then passes the player and auto-play flag to the control.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

   final WDChampMultimedia multimedia;
   final boolean bLectureAuto;

   MediaPreparedListener(WDChampMultimedia multimedia, boolean bLectureAuto) {
      this.multimedia = multimedia;
      this.bLectureAuto = bLectureAuto;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      // Does nothing once the control has been released.
      if (multimedia.isReleased()) {
         return;
      }
      VideoContainer.accessHideProgressBar(multimedia.videoContainer);
      multimedia.onMediaPrepared(player, bLectureAuto);
   }
}
