/*
 * Maps each EWDPropriete constant, by its ordinal, to a processing code from 1 to 10, and leaves 0
 * for every other property; the table is filled once, when the class is initialized.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance entre les propriétés et leur indice de traitement
 */
class PropertyIndexMap
{
    /**
     * Sized to the number of enum constants, so any ordinal is a valid index, and unset entries
     * default to 0.
     */
    static final int[] propertyCodes = new int[EWDPropriete.values().length];
    static
    {
        // Each assignment is guarded separately, so a constant absent from the enum at run time
        // (NoSuchFieldError) keeps 0 while the following entries are still filled.
        try { propertyCodes[EWDPropriete.PROP_VALEUR.ordinal()] = 1; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_SCHEMA.ordinal()] = 2; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_AUTORITE.ordinal()] = 3; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_HOTE.ordinal()] = 4; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 5; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_MOTDEPASSEUTILISATEUR.ordinal()] = 6; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_CHEMIN.ordinal()] = 7; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_REQUETE.ordinal()] = 8; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_FRAGMENT.ordinal()] = 9; } catch(NoSuchFieldError e) {}
        try { propertyCodes[EWDPropriete.PROP_PORT.ordinal()] = 10; } catch(NoSuchFieldError e) {}
    }
}
