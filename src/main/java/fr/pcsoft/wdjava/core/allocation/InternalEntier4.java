/*
 * WDEntier4 made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4 extends WDEntier4 {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
