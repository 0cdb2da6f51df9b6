package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Fabrique particulière d'objet WDGglChemin.
 */
final class GglCheminAllocator implements ObjectAllocator<WDGglChemin> {
	/**
	 * Constructeur par défaut.
	 */
	public GglCheminAllocator() {
		super();
	}
	/**
	 * Crée un {@link WDGglChemin}.
	 *
	 * @return un {@link WDGglChemin}
	 */
	@Override
	public WDGglChemin create() {
		return new WDGglChemin();
	}
}
