/*
 * Package-private WDMonetaire subclass that hands a WDObjet source straight to the WDMonetaire
 * constructor, with isVariableInterne always returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDMonetaire;

final class InternalMonetaireFromObject extends WDMonetaire {

	InternalMonetaireFromObject(WDObjet source) {
		super(source);
	}
	
	@Override
	public boolean isVariableInterne() {
		return true;
	}
}
