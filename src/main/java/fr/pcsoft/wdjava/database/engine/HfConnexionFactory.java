/*
 * Allocator that builds a new WDHF_Connexion each time create is called.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class HfConnexionFactory implements ObjectAllocator<WDHF_Connexion> {

    @Override
    public WDHF_Connexion create() {
        return new WDHF_Connexion("");
    }
}
