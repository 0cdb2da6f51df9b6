/*
 * Package-private WDEntier1 subclass that hands a WDObjet source straight to the WDEntier1
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier1;

final class InternalEntier1FromObject extends WDEntier1 {

	InternalEntier1FromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
