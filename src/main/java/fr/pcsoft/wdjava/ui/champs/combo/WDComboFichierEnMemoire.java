package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.RecordItem;
import fr.pcsoft.wdjava.ui.cursorlist.ThreadedCachedList;
import fr.pcsoft.wdjava.ui.list.binding.BaseListBinding;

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

  /** Un élément montre l'enregistrement en cours du fichier parcouru : sa rubrique affichée et sa rubrique mémorisée. */
  @Override
  protected Object creerItemLie() {
    BaseListBinding liaison = (BaseListBinding) bindingManager;
    return new RecordItem(this, liaison.getDisplayText(), liaison.getStoredText());
  }
}
