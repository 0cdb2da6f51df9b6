/*
 * WDPoint made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDPoint;

final class InternalPoint extends WDPoint {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
