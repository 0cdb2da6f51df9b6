/*
 * Factory that returns a new WDContactSource on every create call.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class ContactSourceFactory implements ObjectAllocator<WDContactSource> {
   ContactSourceFactory() {
   }

   @Override
   public WDContactSource create() {
      return new WDContactSource();
   }
}
