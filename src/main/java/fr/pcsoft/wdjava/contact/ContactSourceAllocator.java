/*
 * Allocator that gives the runtime a new, non-dynamic WDContactSource under type code 111, the
 * same code that ContactAllocator reports for WDContact.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

final class ContactSourceAllocator implements IWDAllocateur {
   ContactSourceAllocator() {
   }

   @Override
   public Class getClasseWD() {
      return WDContactSource.class;
   }

   @Override
   public WDObjet creerInstance() {
      return new WDContactSource();
   }

   @Override
   public int getTypeWL() {
      return 111;
   }

   @Override
   public boolean isDynamique() {
      return false;
   }
}
