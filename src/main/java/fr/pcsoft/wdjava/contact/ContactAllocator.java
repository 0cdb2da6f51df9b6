/*
 * Allocator that tells the runtime to build a new, non-dynamic WDContact for type code 111 each
 * time an instance is requested.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

final class ContactAllocator implements IWDAllocateur {
   ContactAllocator() {
   }

   @Override
   public Class getClasseWD() {
      return WDContact.class;
   }

   @Override
   public WDObjet creerInstance() {
      return new WDContact();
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
