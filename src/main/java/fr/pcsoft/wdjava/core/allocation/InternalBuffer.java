/*
 * WDBuffer made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBuffer extends WDBuffer {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
