/*
 * Allocator for WDNotificationCategorie: creerInstance returns a new default instance, getClasseWD
 * reports that class, and getTypeWL reports the fixed type code 111.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class NotificationCategorieAllocator implements IWDAllocateur {

    @Override
    public boolean isDynamique() {
        return false;
    }

    @Override
    public WDObjet creerInstance() {
        return new WDNotificationCategorie();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class getClasseWD() {
        return WDNotificationCategorie.class;
    }

    @Override
    public int getTypeWL() {
        return 111;
    }
}
