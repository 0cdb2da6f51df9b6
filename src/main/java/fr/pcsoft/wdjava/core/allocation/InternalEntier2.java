/*
 * WDEntier2 made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2 extends WDEntier2 {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
