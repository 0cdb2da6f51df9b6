/*
 * WDProcedure made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDProcedure;

final class InternalProcedure extends WDProcedure {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
