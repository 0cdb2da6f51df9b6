/*
 * Package-private WDChaineA subclass that passes a String source to its superclass constructor and
 * answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalChaineFromString extends WDChaineA {

	InternalChaineFromString(String source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
