package fr.pcsoft.wdjava.ui.popup;

/**
 * Tâche permettant de rafraichir la position et l'état de la petite icône d'erreur. Elle est postée sur la Thread principale et appelée de manière différée.
 */
class IconRefreshTask implements Runnable
{
  /**
   * Pointeur sur l'objet maitre
   */
  final InvalidInputHint owner;

  IconRefreshTask(InvalidInputHint owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    if (owner.host.isReleased())
    {
      return;
    }
    owner.attachAndPosition();
    owner.refreshTask = null;
  }
}
