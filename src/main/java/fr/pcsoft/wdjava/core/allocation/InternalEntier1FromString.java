/*
 * Package-private WDEntier1 subclass that passes a String source to its superclass constructor and
 * answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier1;

final class InternalEntier1FromString extends WDEntier1 {

	InternalEntier1FromString(String source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
