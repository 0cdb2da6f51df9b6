/*
 * Builds a table that maps each EWDPropriete constant, by its ordinal, to an attachment property
 * code from 1 to 5, and leaves 0 for every other constant.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EmailAttachPropertyMap {
    /**
     * The table is as long as EWDPropriete.values(), so any constant's ordinal is a valid index. A
     * lookup for PROP_CONTENU gives 5.
     */
    static final int[] attachPropertyIndex;

    static {
        attachPropertyIndex = new int[EWDPropriete.values().length];
        // Each entry has its own try, so a NoSuchFieldError for one missing constant leaves only
        // that slot at 0 and the other entries are still filled.
        try {
            attachPropertyIndex[EWDPropriete.PROP_NOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            attachPropertyIndex[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {}
        try {
            attachPropertyIndex[EWDPropriete.PROP_CONTENTTYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {}
        try {
            attachPropertyIndex[EWDPropriete.PROP_CONTENTDESCRIPTION.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {}
        try {
            attachPropertyIndex[EWDPropriete.PROP_CONTENU.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }

    }
}
