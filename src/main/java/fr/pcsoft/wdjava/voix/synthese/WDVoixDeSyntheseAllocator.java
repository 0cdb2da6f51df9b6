/*
 * Allocator for WL type 111 that creates blank WDVoixDeSynthese instances through the no-argument
 * constructor, so each starts from razVariable defaults; the type is not dynamic.
 */
package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class WDVoixDeSyntheseAllocator
implements IWDAllocateur {
	@Override
	public WDObjet creerInstance() {
		return new WDVoixDeSynthese();
	}
	@Override
	public Class getClasseWD() {
		return WDVoixDeSynthese.class;
	}
	@Override
	public int getTypeWL() {
		return 111;
	}
	@Override
	public boolean isDynamique() {
		return false;
	}
}
