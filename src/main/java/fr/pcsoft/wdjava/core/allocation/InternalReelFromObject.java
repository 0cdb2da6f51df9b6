/*
 * Package-private WDReel subclass that hands a WDObjet source to the WDReel constructor, with
 * isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

final class InternalReelFromObject extends WDReel {

	InternalReelFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
