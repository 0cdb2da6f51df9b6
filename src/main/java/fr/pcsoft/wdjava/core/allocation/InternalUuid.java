/*
 * WDUUID made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID;

final class InternalUuid extends WDUUID {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
