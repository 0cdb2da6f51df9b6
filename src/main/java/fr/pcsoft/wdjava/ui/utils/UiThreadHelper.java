package fr.pcsoft.wdjava.ui.utils;

import java.lang.reflect.InvocationTargetException;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Utilitaires pour l'exécution sur le thread UI Android.
 */

public class UiThreadHelper {
  /**
   * Exécute directement la tâche sur le thread courant.
   *
   * @param runnable tâche à exécuter.
   */
  public static void runSynchronously(Runnable runnable) throws InvocationTargetException, InterruptedException {
    runnable.run();
  }

  /**
   * Vérifie si le thread courant est le thread principal (UI).
   *
   * @return true si sur le thread UI.
   */
  public static boolean isOnUiThread() {
    return UiThreadDispatcher.isMainThread();
  }

  /**
   * Poste une tâche dans la file d'attente du thread principal.
   *
   * @param runnable tâche à exécuter.
   */
  public static void postToUiThread(Runnable runnable) {
    UiThreadDispatcher.getMainHandler().post(runnable);
  }

  /**
   * Retourne toujours false.
   *
   * @param flag constante du flag à vérifier.
   * @return toujours false.
   */
  public static final boolean isFlagSet(int flag) {
    return false;
  }

  /**
   * Retourne toujours false.
   *
   * @return toujours false.
   */
  public static final boolean isDisabledByDefault() {
    return false;
  }
}
