/*
 * Allocator for WDJeton, used as its CREATOR, that returns a new Jeton wrapping a new default
 * TagItem.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class WDJetonCreator implements ObjectAllocator<fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton> {
    @Override
    public fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton create() {
        return new fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton();
    }
}
