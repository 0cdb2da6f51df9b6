/*
 * Package-private WDBooleen subclass that passes a boolean source to its superclass constructor
 * and answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBooleen;

final class InternalBooleenFromBoolean extends WDBooleen {

	InternalBooleenFromBoolean(boolean source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
