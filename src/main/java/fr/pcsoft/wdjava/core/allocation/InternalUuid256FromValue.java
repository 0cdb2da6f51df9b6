/*
 * Package-private WDUUID256 subclass that hands a Digest256 source straight to the WDUUID256
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.Digest256;
import fr.pcsoft.wdjava.core.types.WDUUID256;

final class InternalUuid256FromValue extends WDUUID256 {

	InternalUuid256FromValue(Digest256 source) {
		super(source);
	}

	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
