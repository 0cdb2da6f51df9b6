package fr.pcsoft.wdjava.ui.popup;

/**
 * Recepteur de touche sur l'objet {@link PendingAction}
 */
public interface ActionHandler
{
  /**
   * Indique que l'on vient de cliquer sur l'action.<br>
   * On peut connaitre l'item cliqué via son id ({@link ActionEvent#getId()}).
   * 
   * @param action
   *          L'item selectionné.
   */
  void onItemSelected(ActionEvent action);
}
