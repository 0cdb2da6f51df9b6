/*
 * Builds a table from EWDPropriete ordinals to small case numbers, so a switch can branch on a
 * property.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Maps property ordinals to switch case numbers.
class PropertyOrdinalMap {
    /**
     * The table is sized to the enum's constant count at run time, and any slot not set below
     * stays 0.
     */
    static final int[] ordinalMap = new int[EWDPropriete.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the loaded enum leaves only
        // that slot at 0 and does not stop class initialisation.
        try {
            ordinalMap[EWDPropriete.PROP_VIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
