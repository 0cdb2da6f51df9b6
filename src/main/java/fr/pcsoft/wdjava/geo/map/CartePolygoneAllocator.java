package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Fabrique particulière d'objet WDCartePolygone
 * 
 */
final class CartePolygoneAllocator implements ObjectAllocator<WDCartePolygone> {
	/**
	 * Constructeur par défaut.
	 */
	public CartePolygoneAllocator() {
		super();
	}

	/**
	 * Crée un {@link WDCartePolygone}.
	 *
	 * @return un {@link WDCartePolygone}
	 */
	@Override
	public WDCartePolygone create() {
		return new WDCartePolygone();
	}

}
