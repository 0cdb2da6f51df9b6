/*
 * Builds a table that maps EWDPropriete constants, by ordinal, to message property codes 1 to 22.
 * Each of the 22 constants listed gets its own distinct code, and every other constant keeps the
 * default 0. The codes only mean something within this table: code 1 is PROP_ACCUSERECEPTION here
 * but PROP_NOM in the attachment and session tables.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EmailMessagePropertyMap {
    /**
     * Has one slot per EWDPropriete constant. A constant that has no message meaning reads as 0.
     * For example, PROP_PORT is set only in the session table, so its slot here is 0, while
     * PROP_SUJET reads as 16.
     */
    static final int[] messagePropertyIndex;

    static {
        // The array is sized from values().length before any entry is written, so every ordinal
        // used below falls inside it.
        messagePropertyIndex = new int[EWDPropriete.values().length];
        // The try/catch NoSuchFieldError around each single assignment lets the table load even if
        // a constant is absent at run time. That constant's slot stays 0, and the entries after it
        // are still set.
        try {
            messagePropertyIndex[EWDPropriete.PROP_ACCUSERECEPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            messagePropertyIndex[EWDPropriete.PROP_ADRESSEEXPEDITEUR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {}
        try {
            messagePropertyIndex[EWDPropriete.PROP_CATEGORIE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {}
        try {
            messagePropertyIndex[EWDPropriete.PROP_CONFIDENTIALITE.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {}
        try {
            messagePropertyIndex[EWDPropriete.PROP_CONFIRMATIONLECTURE.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_DATERECEPTION.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_EXPEDITEUR.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_PRIORITE.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_MESSAGEID.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }

        // PROP_MESSAGEID and PROP_ID are separate constants with separate codes, 9 and 10. Code
        // that reads this table must not merge them.
        try {
            messagePropertyIndex[EWDPropriete.PROP_ID.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_REFERENCE.ordinal()] = 11;
        } catch (NoSuchFieldError e11) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_MESSAGE.ordinal()] = 12;
        } catch (NoSuchFieldError e12) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_HTML.ordinal()] = 13;
        } catch (NoSuchFieldError e13) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_TEXTEBRUT.ordinal()] = 14;
        } catch (NoSuchFieldError e14) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_SOURCE.ordinal()] = 15;
        } catch (NoSuchFieldError e15) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_SUJET.ordinal()] = 16;
        } catch (NoSuchFieldError e16) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_CC.ordinal()] = 17;
        } catch (NoSuchFieldError e17) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_CCI.ordinal()] = 18;
        } catch (NoSuchFieldError e18) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_DESTINATAIRE.ordinal()] = 19;
        } catch (NoSuchFieldError e19) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_ENDEHORS.ordinal()] = 20;
        } catch (NoSuchFieldError e20) {
        }

        // PROP_ATTACHE (21) and PROP_ENTETE (22) are the last codes. Any new message property
        // should take the next free number so existing codes keep their meaning.
        try {
            messagePropertyIndex[EWDPropriete.PROP_ATTACHE.ordinal()] = 21;
        } catch (NoSuchFieldError e21) {
        }

        try {
            messagePropertyIndex[EWDPropriete.PROP_ENTETE.ordinal()] = 22;
        } catch (NoSuchFieldError e22) {
        }

    }
}
