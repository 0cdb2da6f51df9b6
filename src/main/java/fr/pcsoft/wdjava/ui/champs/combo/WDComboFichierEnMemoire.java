package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.cursorlist.ThreadedCachedList;

/**
 * Cette classe permet de créer une zone de saisie déroulante.<br />
 * <br />
 * Cette classe permet de créer une zone de saisie avec une liste de valeur possible, déroulante, utilisant une ListBox.<br />
 * En effet, la combo et la ListBox sont basées sur le même conteneur.
 */
public class WDComboFichierEnMemoire extends WDCombo {

  @Override
  protected void createBindingManager() {
    bindingManager = new ThreadedCachedList(this);
  }
}
