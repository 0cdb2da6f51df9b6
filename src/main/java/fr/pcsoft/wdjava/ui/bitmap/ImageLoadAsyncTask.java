/*
 * Runs an ImageLoadTask through the AsyncTask machinery, optionally with a RoundedProgressBar
 * shown while it loads. start builds the bar on the current activity when asked and submits the
 * task to HardwareAccelerationManager. onPreExecute places the bar through the subclass attach and
 * detach hooks, and doInBackground runs the load and returns its drawable or null. onPostExecute
 * and onCancelled both call clear, which drops the load task and removes the bar.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.concurrent.RejectedExecutionException;

/**
 * Tâche asynchrone de chargement de l'image
 */
public abstract class ImageLoadAsyncTask extends AsyncTask<Object,Void,Drawable> {
   private static final String TAG = decodeChars(stringToChars(""));

   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
   protected void onPreExecute() {
      // On attache la barre de progression pour suivre le chargement
      prepareProgress();
   }

   @Override
   protected Drawable doInBackground(Object... params) {
      // The load task is null after clear, so a task that was already cleared loads nothing.
      if(loadTask==null) {
         return null;
      }
      loadTask.run();
      Drawable ret;
      try {
         // A failing load is logged and becomes a null drawable instead of propagating out of the
         // background thread.
         ret = loadTask.getResult();
      } catch(Exception e) {
         DebugAssertLog.logError(TAG,e);
         ret = null;
      }
      return ret;
   }

   /**
    * Méthode permettant de réattacher la barre de progression
    */
   public final void attachProgress() {
      if(progressBar!=null) {
         attachProgressBar(progressBar);
      }
   }

   final public void removeProgressBar() {
      // Removes the bar from whatever parent holds it and forgets it, so a later start builds a
      // new bar.
      if(progressBar!=null&&progressBar.getParent()!=null) {
         ((ViewGroup)progressBar.getParent()).removeView(progressBar);
      }
      progressBar = null;
   }

   /**
    * A appeler pour démarrer la tâche de chargement asynchrone de l'image.
    */
   public final void start(boolean useProgress) {
      if(useProgress) {
         if(progressBar==null) {
            // An existing bar is reused across restarts; it gets DimensionUtils.DP_5 of padding on
            // every side.
            progressBar = new RoundedProgressBar(this,ActivityProvider.getCurrentActivity(),null,android.R.attr.progressBarStyle);
            final int pad = DimensionUtils.DP_5;
            progressBar.setPadding(pad,pad,pad,pad);
         }
      }
      try {
         // If the executor rejects the task, the load runs synchronously on the calling thread; on
         // that path onPreExecute and onPostExecute are skipped.
         HardwareAccelerationManager.getInstance().executeAsyncTask(this);
      } catch(RejectedExecutionException e) {
         // si pour une quelconque raison l'AsyncTask est refusée (ce qui n'arrive normalement pas !)
         // on exécute la tâche directement
         loadTask.run();
      }
   }

   public final void cancelTask() {
      // The bar goes first; cancel(true) may interrupt the background thread, and onCancelled then
      // clears the load task.
      removeProgressBar();
      cancel(true);
   }

   public ImageLoadAsyncTask(ImageLoadTask apercuTask) {
      this.loadTask = apercuTask;
   }

   protected void clear() {
      loadTask = null;
      removeProgressBar();
   }

   private final void prepareProgress() {
      if(progressBar!=null) {
         // The detach hook runs only for a bar that has no parent; the attach hook runs every
         // time.
         if(progressBar.getParent()==null) {
            detachProgressBar(progressBar);
         }
         attachProgressBar(progressBar);
      }
   }

   @Override
   protected void onPostExecute(Drawable resultat) {
      clear();
   }

   @Override
   protected void onCancelled() {
      clear();
   }

   protected abstract void attachProgressBar(ProgressBar progressBar);

   protected abstract void detachProgressBar(ProgressBar progressBar);

   public final String getKey() {
      return (loadTask!=null)?loadTask.getKey():null;
   }

   /**
    * XORs each character in place with one of five constants chosen by its index modulo 5, then
    * interns the resulting string.
    */
   private static String decodeChars(char[] cs) {
      int length = cs.length;
      for(int i = 0; length>i; i++) {
         char c = cs[i];
         int i1 = i%5;
         cs[i] = (char)(c^(i1!=0?i1!=1?i1!=2?i1!=3?85:111:113:35:43));
      }
      return new String(cs).intern();
   }

   private static char[] stringToChars(String string) {
      char[] cs = string.toCharArray();
      if(cs.length==1) {
         cs[0] = (char)(cs[0]^85);
      }
      return cs;
   }

   private ProgressBar progressBar = null;
   private ImageLoadTask loadTask = null;
}
