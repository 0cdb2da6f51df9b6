/*
 * Supplies the allocator used for the elements of a JSON array, so each new element is an empty
 * WDJSON with a fixed type code and no dynamic allocation.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Crée les éléments d'un tableau JSON : chacun est une variable JSON.
 */
final class JsonElementAllocator implements IWDAllocateur {
	@Override
	public WDObjet creerInstance() {
		// A new, separate instance is returned for each element.
		return new WDJSON();
	}

	@Override
	public Class getClasseWD() {
		return WDJSON.class;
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
