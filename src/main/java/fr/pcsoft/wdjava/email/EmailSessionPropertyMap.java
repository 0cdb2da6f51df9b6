/*
 * Builds a table that maps EWDPropriete constants, by ordinal, to session property codes 1 to 6,
 * with 0 for every constant that is not listed.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EmailSessionPropertyMap {
    /**
     * Indexed by EWDPropriete ordinal. PROP_NOM gives 1 here, the same code it has in the
     * attachment table. A message-only constant such as PROP_SUJET gives 0.
     */
    static final int[] sessionPropertyIndex;

    static {
        sessionPropertyIndex = new int[EWDPropriete.values().length];
        // Each assignment is wrapped on its own, so a constant that is missing at run time costs
        // only its own slot.
        try {
            sessionPropertyIndex[EWDPropriete.PROP_NOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sessionPropertyIndex[EWDPropriete.PROP_MOTDEPASSE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {}
        try {
            sessionPropertyIndex[EWDPropriete.PROP_ADRESSESERVEUR.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {}
        try {
            sessionPropertyIndex[EWDPropriete.PROP_PORT.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {}
        try {
            sessionPropertyIndex[EWDPropriete.PROP_ASYNCHRONE.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {}
        try {
            sessionPropertyIndex[EWDPropriete.PROP_OPTION.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }

    }
}
