/*
 * Package-private WDEntier2 subclass that hands a WDObjet source straight to the WDEntier2
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2FromObject extends WDEntier2 {

	InternalEntier2FromObject(WDObjet source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
