/*
 * Package-private WDProcedure subclass that hands a WDObjet source straight to the WDProcedure
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDProcedure;

final class InternalProcedureFromObject extends WDProcedure {

	InternalProcedureFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
