/*
 * Package-private WDReel subclass passing a String source to its superclass constructor;
 * isVariableInterne answers true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

final class InternalReelFromString extends WDReel {

	InternalReelFromString(String source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
