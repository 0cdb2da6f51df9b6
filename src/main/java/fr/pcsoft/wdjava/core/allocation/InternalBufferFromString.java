/*
 * Package-private WDBuffer subclass that passes a String source to its superclass constructor and
 * answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBufferFromString extends WDBuffer {

	InternalBufferFromString(String source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
