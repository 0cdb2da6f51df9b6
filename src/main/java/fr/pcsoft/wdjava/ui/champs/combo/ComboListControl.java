/*
 * Extends ListChamp with enroule, deroule and creerItem, which builds an item from a label and a
 * secondary value.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.ListChamp;

public interface ComboListControl extends ListChamp
{
  public void enroule();
  public void deroule();
  public Object creerItem(String libelle,String valeurSecondaire);
}
