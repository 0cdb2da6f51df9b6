/*
 * WDBooleen made with the no-argument constructor, overriding isVariableInterne to return true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBooleen;

final class InternalBooleen extends WDBooleen {
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
