package fr.pcsoft.wdjava.ui.champs.multimedia;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener;

/**
 * Listener lié à la fenêtre de la vidéo.<br>
 * Lors du rafraichissement de la fenêtre, le conteneur vidéo est rattaché à nouveau à sa vue parente.<br>
 *
 */
class VideoRefreshListener implements FenetreListener {

   final WDChampMultimedia multimedia;

   VideoRefreshListener(WDChampMultimedia multimedia){
      this.multimedia = multimedia;
   }

   @Override
   public void onFenetreChanged(WDFenetre fenetre) {
      int iPlayPosition = -1;
      if (multimedia.videoContainer.getVideoView().isPlaying()) {
         iPlayPosition = multimedia.videoContainer.getVideoView().getCurrentPosition();
      }
      multimedia.parentView.removeView(multimedia.videoContainer);
      multimedia.parentView.addView(multimedia.videoContainer);
      if (iPlayPosition >= 0) {
         multimedia.videoContainer.getVideoView().seekTo(iPlayPosition);
         // Relance la vidéo si elle était précédemment en lecture
         multimedia.videoContainer.getVideoView().start();
      }
   }

}
