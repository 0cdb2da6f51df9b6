/*
 * Package-private WDDateHeure subclass that hands a WDObjet source straight to the WDDateHeure
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

final class InternalDateHeureFromObject extends WDDateHeure {

	InternalDateHeureFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
