/*
 * Ordinal table of the same kind: PROP_FICHIERASSOCIE maps to 1, PROP_CONTENU to 2, PROP_VALEUR to
 * 3 and PROP_NULL to 4, and every other property to 0. A missing constant is skipped through its
 * NoSuchFieldError catch.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.EWDPropriete;

class HfFileContentPropertyMap {
    static final int[] propertyOrdinals = new int[EWDPropriete.values().length];

    static {
        try {
            propertyOrdinals[EWDPropriete.PROP_FICHIERASSOCIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyOrdinals[EWDPropriete.PROP_NULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
