/*
 * Background task that loads a video into the control's VideoView. It installs error and prepared
 * listeners bound to itself before setting the URI, so both are in place when loading starts. Each
 * of those listeners calls finish, and the error listener records its error through
 * accessSetError.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.net.Uri;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Tâche d'initialisation du MediaPlayer.
 *
 */
class VideoLoadTask extends BackgroundTask {

   final WDChampMultimedia multimedia;
   final boolean bLectureAuto;
   final Uri uri;

   @Override
   protected void doWork() {
      if (multimedia.isReleased()) {
         return;
      }
      multimedia.videoContainer.getVideoView().setOnErrorListener(new VideoErrorListener(this));
      multimedia.videoContainer.getVideoView().setOnPreparedListener(new VideoPreparedListener(this));
      multimedia.videoContainer.getVideoView().setVideoURI(uri);
   }

   VideoLoadTask(WDChampMultimedia multimedia, boolean bLectureAuto, Uri uri) {
      super();
      this.multimedia = multimedia;
      this.bLectureAuto = bLectureAuto;
      this.uri = uri;
   }

   // Accès depuis les listeners à la méthode protégée de la tâche
   static void accessSetError(VideoLoadTask task, Exception exception) {
      task.setError(exception);
   }

}
