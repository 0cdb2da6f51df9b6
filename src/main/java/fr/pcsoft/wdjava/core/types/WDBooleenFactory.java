/*
 * Allocator that returns a fresh WDBooleen from its no-argument constructor on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDBooleenFactory implements ObjectAllocator<WDBooleen>
{
   @Override
   public WDBooleen create()
   {
      return new WDBooleen();
   }
}
