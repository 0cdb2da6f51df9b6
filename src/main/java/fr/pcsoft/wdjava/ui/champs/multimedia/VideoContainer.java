/*
 * Relative layout that holds a VideoView, an optional MediaController and an indeterminate
 * spinner, which other classes in the package show and hide through the static access methods. The
 * video view is created in the constructor, so initMediaController and setAlignment can rely on
 * it. The spinner is built only when shown and dropped when hidden.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Classe de container vidéo intégrant une vidéo, son media controller ainsi qu'une progress bar "d'attente".
 *
 */
class VideoContainer  extends RelativeLayout {

   private VideoView videoView = null;
   private MediaController mediaController = null;
   private ProgressBar progressBar = null;

   /**
    * Builds the controller on the current activity, not on the layout's context;
    * getMediaController returns null until this runs.
    */
   void initMediaController() {
      mediaController = new MediaController(ActivityProvider.getCurrentActivity());
      videoView.setMediaController(mediaController);
   }

   public final MediaController getMediaController() {
      return mediaController;
   }


   /**
    * Both cases keep MATCH_PARENT in both directions. The centre case adds CENTER_IN_PARENT, and
    * the inner border case pins all four parent edges.
    */
   public void setAlignment(PlayerPosition ePosPlayer) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      switch (ePosPlayer) {
         case ePosPlayerCentre :
            params.addRule(CENTER_IN_PARENT);
            break;
         case ePosPlayerBordureInterne :
            params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            break;
      }
      videoView.setLayoutParams(params);
      requestLayout();
   }

   public VideoContainer(Context context) {
      super(context);
      videoView = new VideoView(context);
      addView(videoView);
      videoView.setBackgroundColor(Color.TRANSPARENT);
   }

   /**
    * The null check means a second call while the spinner is shown adds no second spinner; alpha
    * 150 out of 255 makes it partly transparent.
    */
   private final void showProgressBar() {
      if (progressBar == null) {
         progressBar = new ProgressBar(ActivityProvider.getCurrentActivity(), null, android.R.attr.progressBarStyle);
         progressBar.setIndeterminate(true);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         params.addRule(RelativeLayout.CENTER_IN_PARENT);
         Drawable drawable = progressBar.getIndeterminateDrawable();
         if (drawable != null) {
            drawable.setAlpha(150);
         }
         addView(progressBar, params);
      }
   }

   /**
    * Clearing the field lets the next show build a fresh spinner; calling this while hidden does
    * nothing.
    */
   private final void hideProgressBar() {
      if (progressBar != null) {
         removeView(progressBar);
         progressBar = null;
      }
   }

   // Accès depuis les autres classes du package aux méthodes privées
   static void accessHideProgressBar(VideoContainer container) {
      container.hideProgressBar();
   }

   static void accessShowProgressBar(VideoContainer container) {
      container.showProgressBar();
   }

   public final VideoView getVideoView() {
      return videoView;
   }

}
