/*
 * Package-private WDReel subclass that passes a double source to its superclass constructor,
 * answering true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

final class InternalReelFromDouble extends WDReel {

	InternalReelFromDouble(double source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
