/*
 * Lets the runtime create empty WDBTLECaracteristique instances, reporting that class with type
 * code 111 and as not dynamic.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class CaracteristiqueAllocateur implements IWDAllocateur {
	
	@Override
	public WDObjet creerInstance() {
		return new WDBTLECaracteristique();
	}

	@Override
	public Class getClasseWD() {
		return WDBTLECaracteristique.class;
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
