/*
 * Table indexed by EWDPropriete ordinal: PROP_TYPE maps to 1, PROP_NOM to 2 and every other slot
 * to 0. A missing constant only leaves its slot at 0.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {

    static final int[] switchMap = new int[EWDPropriete.values().length];

    static {
        try {
            switchMap[EWDPropriete.PROP_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[EWDPropriete.PROP_NOM.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
