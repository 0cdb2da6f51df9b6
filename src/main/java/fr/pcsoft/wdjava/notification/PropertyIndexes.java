/*
 * Lookup table indexed by EWDPropriete ordinal that numbers ten notification-category properties 1
 * to 10, from PROP_IDENTIFIANT through PROP_VISIBLESURECRANVERROUILLAGE. Every other property's
 * slot holds the default 0, so 0 marks a property outside this set.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexes {
    /**
     * Sized from values().length at class load, so any ordinal of the enum is a valid index.
     */
    static final int[] indexes = new int[
            EWDPropriete.values().length];

    static {
        // Each constant is resolved inside its own try. If one is absent at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0, and the later entries are still set.
        try {
            indexes[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_NOM.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_SON.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_PRIORITE.ordinal()] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_COULEURLED.ordinal()] = 6;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_VIBRATION.ordinal()] = 7;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 8;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_BADGEACTIF.ordinal()] = 9;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            indexes[EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE.ordinal()] =
                10;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
