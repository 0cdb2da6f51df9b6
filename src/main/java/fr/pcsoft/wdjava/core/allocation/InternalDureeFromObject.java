/*
 * Package-private WDDuree subclass that hands a WDObjet source to the WDDuree constructor, with
 * isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDuree;

final class InternalDureeFromObject extends WDDuree {

	InternalDureeFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
