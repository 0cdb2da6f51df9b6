/*
 * Builds a lookup table indexed by EWDPropriete ordinal that numbers five action-related
 * properties 1 to 5. Every other slot keeps Java's default 0.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ActionPropertyIndexes {
    static final int[] indexes = new int[
            EWDPropriete.values().length];

    static {
        // Separate try blocks mean a constant missing from the enum at run time leaves only its
        // own slot at 0, without aborting the rest of the table.
        try {
            indexes[EWDPropriete.PROP_LIBELLEACTION.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_ICONE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_CHOIXREPONSE.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_LIBELLEQUESTION.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
