package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * List item that also holds a memorized value.
 */
public class MemorizedValueAttribut extends ListItem {

  private WDObjet value = null;

  /**
   * @param container
   *            : the repeater that contains this
   * @param attributeListvalues
   *            : the values of the item's attributes
   * @param value
   *            : the memorized value of the item
   */
  public MemorizedValueAttribut(ItemContainer container, WDObjet[] attributeListvalues, WDObjet value) {
    super(container, attributeListvalues);

    this.value = value;

  }

  /**
   * @return the memorized value
   */
  @Override
  public WDObjet getValeurMemorisee() {
    return value;
  }

}
