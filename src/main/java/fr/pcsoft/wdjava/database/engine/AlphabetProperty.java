/*
 * Maps a charset name reported to the application onto an alphabet and hands it to WDHF. A native
 * failure is shown to the user rather than thrown.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.AlphabetUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

final class AlphabetProperty extends ApplicationListener {
   @Override
   public void onCharsetChanged(String value) {
      try {
         WDHF.setAlphabet(AlphabetUtils.fromName(value));
      } catch (WDJNIException e) {
         WDErreurManager.showException(e);
      }

   }
}
