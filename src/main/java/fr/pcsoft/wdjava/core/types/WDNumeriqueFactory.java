/*
 * Allocator that builds a new WDNumerique with its no-argument constructor each time create is
 * called.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDNumeriqueFactory implements ObjectAllocator<WDNumerique>
{
   @Override
   public WDNumerique create()
   {
      return new WDNumerique();
   }
}
