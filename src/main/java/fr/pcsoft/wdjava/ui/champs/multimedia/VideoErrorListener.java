/*
 * Error callback of a video load task: the first error reported before the task finishes is stored
 * on the task as a MediaException carrying the player's what code, and the task is then finished.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * Listener pour gérer les problèmes de chargement de la vidéo.
 *
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {

   final VideoLoadTask task;
   private static final String key = decrypt(stringToChars(""));

   VideoErrorListener(VideoLoadTask task) {
      this.task = task;
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
      // Both branches return true, telling MediaPlayer the error was handled; errors after
      // finishing are dropped.
      if (task.isFinished()) {
         return true;
      }

      VideoLoadTask.accessSetError(task, new MediaException(MessageFormatter.formatMessage(key, new String[0]), what));
      task.finish();
      return true;
   }

   /**
    * XORs each char in place with one of five values chosen by index mod 5. For example, index 7
    * gives 7 % 5 = 2, so 118. The result is interned.
    */
   private static String decrypt(char[] ac) {
      for (int i = 0, j = ac.length; j > i; i++) {
         char word0 = ac[i];
         int k;

         switch (i % 5) {
         case 0:
            k = 66;
            break;

         case 1:
            k = 110;
            break;

         case 2:
            k = 118;
            break;

         case 3:
            k = 21;
            break;

         default:
            k = 4;
            break;
         }
         ac[i] = (char) (word0 ^ k);
      }

      return (new String(ac)).intern();
   }

   private static char[] stringToChars(String s) {
      char ac[] = s.toCharArray();
      if (ac.length == 1) {
         ac[0] ^= 4;
      }
      return ac;
   }

}
