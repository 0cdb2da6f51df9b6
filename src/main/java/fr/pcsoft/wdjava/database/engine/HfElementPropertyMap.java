/*
 * Lookup table from EWDPropriete ordinals to case numbers: PROP_TYPE maps to 1, and so on through
 * PROP_MILLISECONDE at 11. Every other property stays 0. The array is sized from the enum when the
 * class loads. Each entry has its own NoSuchFieldError catch, so a constant missing from the enum
 * at run time leaves its slot at 0 instead of failing class initialization.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.EWDPropriete;

class HfElementPropertyMap {
    static final int[] elementOrdinals = new int[EWDPropriete.values().length];

    static {
        try {
            elementOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_NBELEMENTTABLEAU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_INDICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_ANNEE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_MOIS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_JOUR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_HEURE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_MINUTE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_SECONDE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            elementOrdinals[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}
