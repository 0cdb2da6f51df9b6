/*
 * Builds a table indexed by EWDPropriete ordinal that gives PROP_TYPE through PROP_FRAGMENT the
 * numbers 1 to 8, in the order assigned below, and leaves 0 for every other property, so a lookup
 * turns a property into a small int. The array is sized from values() when the class loads. Each
 * assignment sits in its own try block: if a constant is absent from the enum at run time, the
 * NoSuchFieldError is swallowed and only that slot stays 0, while the rest of the table still
 * loads.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EditorPropertyMap {
    static final int[] indexByProperty =new int[EWDPropriete.values().length];
    static {
        try {
            indexByProperty[EWDPropriete.PROP_TYPE.ordinal()]=1;
        } catch (NoSuchFieldError noSuchFieldError0) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_TEXTE.ordinal()]=2;
        } catch (NoSuchFieldError noSuchFieldError1) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_HTML.ordinal()]=3;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_STYLE.ordinal()]=4;
        } catch (NoSuchFieldError noSuchFieldError3) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_DEBUT.ordinal()]=5;
        } catch (NoSuchFieldError noSuchFieldError4) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_FIN.ordinal()]=6;
        } catch (NoSuchFieldError noSuchFieldError5) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_URL.ordinal()]=7;
        } catch (NoSuchFieldError noSuchFieldError6) {
        }
        try {
            indexByProperty[EWDPropriete.PROP_FRAGMENT.ordinal()]=8;
        } catch (NoSuchFieldError noSuchFieldError7) {
        }
    }
}
