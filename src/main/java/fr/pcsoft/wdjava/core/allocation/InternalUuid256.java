/*
 * WDUUID256 made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID256;

final class InternalUuid256 extends WDUUID256 {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
