/*
 * Allocator that creates WDBTLEService instances on demand and reports that class to the
 * allocation framework. It also gives type code 111 and marks the instances as not dynamic.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class BluetoothServiceAllocator implements IWDAllocateur {
   @Override
   public WDObjet creerInstance() {
      return new WDBTLEService();
   }

   @Override
   public Class getClasseWD() {
       return(WDBTLEService.class);
   }

   @Override
   public int getTypeWL() {
      return 111;
   }
   
   @Override
	public boolean isDynamique() {
		return(false);
	}
}
