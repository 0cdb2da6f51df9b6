/*
 * Maps each EWDPropriete ordinal to a case number: 1 to 5 go to PROP_BARREOUTILSVISIBLE,
 * PROP_BODY, PROP_SELECTION, PROP_TEXTESANSFORMAT and PROP_VALEURAFFICHEE in that order, and every
 * other property gets 0. Each slot is filled in its own try block, so a constant missing at run
 * time leaves only that slot at 0 instead of failing class initialization.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ToolbarPropertyMap {
    static final int[] indexByProperty =new int[EWDPropriete.values().length];
    static {
        try {
            indexByProperty[EWDPropriete.PROP_BARREOUTILSVISIBLE.ordinal()]=1;
        } catch (NoSuchFieldError noSuchFieldError8) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_BODY.ordinal()]=2;
        } catch (NoSuchFieldError noSuchFieldError9) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_SELECTION.ordinal()]=3;
        } catch (NoSuchFieldError noSuchFieldError10) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_TEXTESANSFORMAT.ordinal()]=4;
        } catch (NoSuchFieldError noSuchFieldError11) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_VALEURAFFICHEE.ordinal()]=5;
        } catch (NoSuchFieldError noSuchFieldError12) {
        }
    }
}
