/*
 * Package-private WDEntier4 subclass that passes a String source to its superclass constructor and
 * answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4FromString extends WDEntier4 {

	InternalEntier4FromString(String source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
