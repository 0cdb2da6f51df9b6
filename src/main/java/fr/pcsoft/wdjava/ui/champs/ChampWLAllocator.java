/*
 * Allocator that creates each Champ variable as a fresh, empty WDChampWL reference.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/** Crée les variables de type Champ (référence vide sur un champ). */
final class ChampWLAllocator implements ObjectAllocator<WDChampWL> {

	@Override
	public WDChampWL create() {
		return new WDChampWL();
	}
}
