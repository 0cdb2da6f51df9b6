/*
 * Allocator that always creates an empty WDEmail and reports type code 111 with non-dynamic
 * allocation.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class WDEmailAllocateur implements IWDAllocateur {

    @Override
    public WDObjet creerInstance() {
        return new WDEmail();
    }

    @Override
    public Class getClasseWD() {
        return WDEmail.class;
    }

    @Override
    public int getTypeWL() {
        // The same 111 that WDEmailEnteteDescriptor returns from getTypeElement for its elements.
        return 111;
    }

    @Override
    public boolean isDynamique() {
        return false;
    }
}
