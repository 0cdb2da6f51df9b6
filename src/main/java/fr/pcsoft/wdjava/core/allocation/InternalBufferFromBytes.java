/*
 * Package-private WDBuffer subclass that passes a byte array source to its superclass constructor
 * and answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBufferFromBytes extends WDBuffer {

	InternalBufferFromBytes(byte[] source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
