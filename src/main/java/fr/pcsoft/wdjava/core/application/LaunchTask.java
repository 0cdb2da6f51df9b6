/*
 * Launches the application off the main thread and then opens its first window on the main thread.
 * doInBackground names the worker thread and calls AppManager.launch. It pads the call so the
 * splash stage lasts at least one second. onPostExecute then either opens a window and finishes
 * the launcher, or finishes the launcher and terminates the application.
 */
package fr.pcsoft.wdjava.core.application;

import android.os.AsyncTask;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class LaunchTask
  extends AsyncTask<Object, String, Boolean>
{
  final WDAbstractLanceur launcher;
  
  final Bundle extras;
  
  final AppManager app;
  
  private static final String[] taskKeys = { xorToString(stringToXorChars("")), xorToString(stringToXorChars("")), xorToString(stringToXorChars("")) };
  
  LaunchTask(WDAbstractLanceur launcher, Bundle extras, AppManager app)
  {
    this.launcher = launcher;
    this.extras = extras;
    this.app = app;
  }
  
  @Override
  protected Boolean doInBackground(Object... params)
  {
    try
    {
      // A failure to rename the thread is only logged, and the launch continues.
      Thread.currentThread().setName(taskKeys[0]);
    }
    catch (Throwable throwable)
    {
      DebugAssertLog.logError(taskKeys[1], throwable);
    }
    AppManager appManager = AppManager.getInstance();
    long startTime = System.currentTimeMillis();
    boolean launched = appManager.launch();
    // Durée minimale d'une seconde pour le lancement
    long remaining = startTime + 1000L - System.currentTimeMillis();
    if (remaining > 0L) {
      try
      {
        Thread.sleep(remaining);
      }
      catch (InterruptedException interruptedException) {}
    }
    return Boolean.valueOf(launched);
  }
  
  @Override
  protected void onPostExecute(Boolean launched)
  {
    // If the launcher is already finishing, nothing runs: no window opens and the application is
    // not terminated.
    if (!launcher.isFinishing()) {
      if (launched.booleanValue())
      {
        // The window named under the extras key opens, with parameters taken from the extras. Null
        // extras or an empty name fall back to openWindow with a null name and no parameters.
        if ((extras != null) && (!StringUtils.isEmpty(extras.getString(taskKeys[2])))) {
          app.openWindow(extras.getString(taskKeys[2]), ActivityProvider.extractParameters(extras));
        } else {
          app.openWindow((String)null, new WDObjet[0]);
        }
        launcher.finish();
      }
      else
      {
        launcher.finish();
        // On failure the launcher finishes first and the application is then terminated with
        // false.
        AppManager.getInstance().terminate(false);
      }
    }
  }
  
  private static String xorToString(char[] chars)
  {
    int i = chars.length;
    for (int j = 0; i > j; j++)
    {
      int k = chars[j] ^ (j % 5 == 0 ? 'W' : (j % 5 == 1 ? 'O' : j % 5 == 2 ? 'H' : j % 5 == 3 ? '~' : 'R'));
      chars[j] = ((char)k);
    }
    return new String(chars).intern();
  }
  
  private static char[] stringToXorChars(String value)
  {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] = ((char)(chars[0] ^ 'R'));
    }
    return chars;
  }
}
