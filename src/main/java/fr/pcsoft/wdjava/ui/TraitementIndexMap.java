/*
 * Table indexed by EWDPropriete ordinal in which PROP_TRAITEMENT maps to 1 and every other entry
 * stays 0, even if that constant is missing.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;

class TraitementIndexMap {

    static final int[] switchMap = new int[EWDPropriete.values().length];

    static {
        try {
            switchMap[EWDPropriete.PROP_TRAITEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
