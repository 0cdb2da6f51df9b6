/*
 * WDReel made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

final class InternalReel extends WDReel {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
