/*
 * Maps each EWDPropriete ordinal to a case number from 1 to 5 that WDJeton uses to dispatch
 * property access; every other property maps to 0 and falls through to the superclass.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
    static final int[] ordinalMap = new int[EWDPropriete.values().length];

    static {
        // Each entry gets its own try, so a constant missing at run time only leaves its own entry
        // at 0 and the other entries are still filled in.
        try {
            ordinalMap[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_LIBELLE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_COULEUR.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_COULEURFOND.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_BULLE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
    }
}
