/*
 * Allocator that returns a new default WDUUID256 on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDUUID256Factory implements ObjectAllocator<WDUUID256>
{
   @Override
   public WDUUID256 create()
   {
      return new WDUUID256();
   }
}
