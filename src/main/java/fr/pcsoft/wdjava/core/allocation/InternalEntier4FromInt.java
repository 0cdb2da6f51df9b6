/*
 * Package-private WDEntier4 subclass that passes an int source to its superclass constructor,
 * answering true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4FromInt extends WDEntier4 {

	InternalEntier4FromInt(int source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
