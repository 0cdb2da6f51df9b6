/*
 * WDChaineA made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalChaine extends WDChaineA {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
