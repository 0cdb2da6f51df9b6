/*
 * JniCollection over the headers of one WDEmail. Its elements are WDEmailEntete objects of type
 * 111, and it is not treated as a JNI array.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

class WDEmailEnteteDescriptor extends JniCollection{

    /**
     * The same object as the one given to super. It is kept typed as WDEmail so that
     * getJniMemberId can ask it for a property member id.
     */
    final WDEmail owner;

    @Override
    protected int getJniMemberId() {
        // The id is looked up from the owner on each call, under PROP_ENTETE, not stored.
        return this.owner.getPropertyMemberId(EWDPropriete.PROP_ENTETE);
    }

    WDEmailEnteteDescriptor(WDEmail wdEmail) {
        super(wdEmail);
        this.owner = wdEmail;
    }

    @Override
    public Class getElementClass() {
        return WDEmailEntete.class;
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    @Override
    protected boolean isJniArray() {
        return false;
    }
}
