/*
 * Package-private WDDateHeure subclass that passes a String source to its superclass constructor
 * and answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

final class InternalDateHeureFromString extends WDDateHeure {

	InternalDateHeureFromString(String source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
