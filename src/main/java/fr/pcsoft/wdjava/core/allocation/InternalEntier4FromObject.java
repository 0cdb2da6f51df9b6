/*
 * Package-private WDEntier4 subclass that hands a WDObjet source straight to the WDEntier4
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4FromObject extends WDEntier4 {

	InternalEntier4FromObject(WDObjet source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
