/*
 * Allocator that returns a new, empty WDRepetition on each create call.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDRepetitionFactory implements ObjectAllocator<WDRepetition>
{
  @Override
  public WDRepetition create()
  {
    return new WDRepetition();
  }

}
