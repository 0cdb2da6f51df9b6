/*
 * Package-private WDProcedure subclass that passes a String source to its superclass constructor
 * and answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDProcedure;

final class InternalProcedureFromString extends WDProcedure {

	InternalProcedureFromString(String source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
