/*
 * Allocator that returns a new default WDUUID on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDUUIDFactory implements ObjectAllocator<WDUUID>
{
   @Override
   public WDUUID create()
   {
      return new WDUUID();
   }
}
