/*
 * Package-private WDEntier2 subclass that passes a String source to its superclass constructor and
 * answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2FromString extends WDEntier2 {

	InternalEntier2FromString(String source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
