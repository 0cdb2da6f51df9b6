/*
 * Package-private WDUUID subclass that passes a java.util.UUID source to its superclass
 * constructor and answers true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID;

import java.util.UUID;

final class InternalUuidFromUuid extends WDUUID {

	InternalUuidFromUuid(UUID source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
