/*
 * Allocator that hands out a new WDAgenda on each create() call and keeps no state between calls.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class AgendaFactory implements ObjectAllocator<WDAgenda> {

  /**
   * @see fr.pcsoft.wdjava.core.allocation.ObjectAllocator#create()
   **/
  @Override
  public WDAgenda create() {
    return new WDAgenda();
  }

}
