/*
 * Runnable that opens the task's login window in non-modal mode with a null second argument.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

class LoginPostTask
  implements Runnable
{
  final LoginWindowTask task;
  
  LoginPostTask(LoginWindowTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    task.loginWindow.ouvre(WindowMode.NON_MODALE, null);
  }
}
