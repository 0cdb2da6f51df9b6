/*
 * Generic ObjectAllocator whose create returns a new default-constructed WDGPWUtilisateur on every
 * call.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class UtilisateurAllocator implements ObjectAllocator<WDGPWUtilisateur> {

	@Override
	public WDGPWUtilisateur create() {
		return new WDGPWUtilisateur();
	}

}// class
