package fr.pcsoft.wdjava.core.application;

import android.os.Handler;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window listener for a LoginWindowTask. A window change is handed to a LoginWindowAction posted
 * on the main handler, and hide and show events are ignored.
 */
class LoginWindowListener
  implements FenetreListener
{
  final LoginWindowTask task;
  
  LoginWindowListener(LoginWindowTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onFenetreChanged(WDFenetre window)
  {
    // Posting always defers the action to the main looper's queue, even when the caller is already
    // on the main thread.
    Handler handler = UiThreadDispatcher.getMainHandler();
    handler.post(new LoginWindowAction(this, window));
  }
  
  public void onWindowHidden(WDFenetre window)
  {
    
  }
  
  public void onWindowShown(WDFenetre window)
  {
    
  }
}
