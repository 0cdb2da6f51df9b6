/*
 * Package-private WDBuffer subclass that hands a WDObjet source to the WDBuffer constructor, with
 * isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBufferFromObject extends WDBuffer {

	InternalBufferFromObject(WDObjet source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
