/*
 * WDDateHeure made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

final class InternalDateHeure extends WDDateHeure {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
