/*
 * Non-dynamic allocator that reports WDMarqueur as its class and 111 as its type code, matching
 * MarkerCollection's element type, and creates a new WDMarqueur on each creerInstance call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class StaticMarkerAllocator implements IWDAllocateur {

	public StaticMarkerAllocator() {
	}

	@Override
	public Class getClasseWD() {
		return WDMarqueur.class;
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public WDObjet creerInstance() {
		return new WDMarqueur();
	}

	@Override
	public boolean isDynamique() {
		return false;
	}

}
