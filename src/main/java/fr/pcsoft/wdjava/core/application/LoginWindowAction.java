/*
 * Finishes the login window launch on the thread that runs it: it detaches the listener from the
 * window, then completes the listener's task with TRUE.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Suite, sur le thread principal, du lancement de la fenêtre de connexion : la fenêtre est à l'écran, l'écouteur est
 * retiré et la tâche de lancement se termine avec succès.
 */
class LoginWindowAction implements Runnable
{
  private final LoginWindowListener listener;
  private final WDFenetre window;

  LoginWindowAction(LoginWindowListener listener, WDFenetre window)
  {
    this.listener = listener;
    this.window = window;
  }

  @Override
  public void run()
  {
    // Detaching first means code resumed by the task finds the window already without this
    // listener.
    window.supprimerEcouteurFenetre(listener);
    listener.task.completeWith(Boolean.TRUE);
  }
}
