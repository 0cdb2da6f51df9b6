/*
 * Package-private WDBooleen subclass that hands a WDObjet source straight to the WDBooleen
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

final class InternalBooleenFromObject extends WDBooleen {

	InternalBooleenFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
