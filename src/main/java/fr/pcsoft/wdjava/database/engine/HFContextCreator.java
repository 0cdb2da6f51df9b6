/*
 * Factory that gives the context framework a new WDHF_Contexte on each createContext call.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.context.ContextFactory;

final class HFContextCreator implements ContextFactory<WDHF_Contexte> {
    HFContextCreator() {
    }

    @Override
    public WDHF_Contexte createContext() {
        return new WDHF_Contexte();
    }
}
