/*
 * WDEntier1 made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier1;

final class InternalEntier1 extends WDEntier1 {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
