package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur de service d'allocation d'un WDAgenda.
 */
public class WDAgendaAllocator implements IWDAllocateur {

  /**
   * @see IWDAllocateur#creerInstance()
   **/
  @Override
  public WDObjet creerInstance() {
    return new WDAgenda();
  }

  /**
   * @see IWDAllocateur#getClasseWD()
   **/
  @Override
  public Class getClasseWD() {
    return WDAgenda.class;
  }

  /**
   * @see IWDAllocateur#getTypeWL()
   **/
  @Override
  public int getTypeWL() {
    return 111;
  }

  /**
   * @see IWDAllocateur#isDynamique()
   **/
  @Override
  public boolean isDynamique() {
    return false;
  }
}
