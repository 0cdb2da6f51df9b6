/*
 * Ordinal table in which only PROP_NOM maps to 1 and every other property to 0.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.EWDPropriete;

class HfNomPropertyMap {
    static final int[] nomOrdinals = new int[EWDPropriete.values().length];

    static {
        try {
            nomOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
