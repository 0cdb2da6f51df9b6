/*
 * Builds a fixed lookup table that turns a property constant's ordinal into a small integer code
 * from 1 to 123, numbered in the order the constants are listed below. The static initializer
 * fills the table once, when the class is first initialized, and after that it is only read
 * through the shared static array. A slot keeps the value 0 if its constant is not listed or
 * cannot be resolved at run time, so a reader can treat 0 as unmapped.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Holds only static state, so the table is reached through the class and no instance is needed;
 * package-private access limits readers to the etat package.
 */
class PropertyOrdinalMap {
    /**
     * Sized from values().length, so every ordinal (0 to length minus 1) is a valid index and no
     * store below can go out of bounds; a new int array starts as all zeros, so any ordinal not
     * assigned later reads as 0.
     */
    static final int[] propertyIndices = new int[EWDPropriete.values().length];

    static {
        // Each store sits in its own try, so a constant that the enum class does not define at run
        // time throws NoSuchFieldError for that block alone; the empty catch leaves that slot at 0
        // and lets the following blocks run.
        try {
            // Codes are positions in this list, not ordinals: if PROP_TRAITEMENT had ordinal 5,
            // slot 5 would hold 1.
            propertyIndices[EWDPropriete.PROP_TRAITEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Swallowing the error matters because an Error escaping a static initializer marks the
        // class as failed, and every later use of the class then fails with NoClassDefFoundError.
        try {
            // Worked case: with PROP_VALEUR at ordinal k, propertyIndices[k] becomes 2, and a
            // lookup of that ordinal gives 2 back.
            propertyIndices[EWDPropriete.PROP_VALEUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_BORNEMIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Codes rise by exactly one from block to block, so the nth block writes code n; this
        // fourth block writes 4.
        try {
            propertyIndices[EWDPropriete.PROP_BORNEMAX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_PROFONDEURHIERARCHIQUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // A skipped block does not shift later codes: if the constant above were missing, this
        // slot would still receive 6, and code 5 would simply be absent from the table.
        try {
            propertyIndices[EWDPropriete.PROP_VALEURRENVOYEE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_COULEURFOND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The order of the blocks decides the codes, so inserting a block here would renumber
            // every entry below it, while appending at the end keeps existing codes unchanged.
            propertyIndices[EWDPropriete.PROP_COULEUR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ETAT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TAILLE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Count check: if every constant so far resolved, eleven slots now hold codes 1 to 11, and
        // all other slots are still 0.
        try {
            propertyIndices[EWDPropriete.PROP_NBENRTOTAL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NBENRIMPRIME.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NBENRLU.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        // Only NoSuchFieldError is caught; any other Throwable raised in a block would escape the
        // initializer and leave the class unusable.
        try {
            propertyIndices[EWDPropriete.PROP_NBETIQUETTE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TAILLETEXTE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_DEVISEAFFICHAGE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_DEVISEMEMOIRE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Reading back: the ordinal of PROP_NBCOPIE gives 18, while an ordinal whose constant
            // appears nowhere in this list gives 0.
            propertyIndices[EWDPropriete.PROP_NBCOPIE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NBEXEMPLAIREETIQUETTE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NUMETIQUETTEDEDEPART.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NUMEROPAGE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NBCOLONNE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        // The initializer runs once, under the JVM's class initialization lock, so any thread that
        // uses the class afterwards sees every code written here.
        try {
            propertyIndices[EWDPropriete.PROP_SENSECRITURE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_PLAN.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TAUXANCRAGEDROITE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TAUXANCRAGELARGEUR.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NBPAGESENLARGEUR.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TAUXANCRAGEBAS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        // Each block does two steps, resolving the constant and then storing its code; the error
        // can only come from the first step, so when it fires nothing is stored and the slot keeps
        // 0.
        try {
            propertyIndices[EWDPropriete.PROP_TAUXANCRAGEHAUTEUR.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ENROULE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_OPTION.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ELLIPSE.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_CADRAGEHORIZONTAL.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_CADRAGEVERTICAL.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        // No two blocks name the same constant, and distinct constants have distinct ordinals, so
        // each code lands in its own slot; a constant listed twice would have its earlier code
        // replaced by the later one.
        try {
            propertyIndices[EWDPropriete.PROP_ANCRAGE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HAUTEUR.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LARGEUR.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_X.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_Y.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_XINITIAL.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        // The table has one slot per constant, so any constant beyond those listed is never
        // written and reads as 0; by this block, 41 slots hold codes if all resolved.
        try {
            propertyIndices[EWDPropriete.PROP_YINITIAL.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LARGEURINITIALE.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HAUTEURINITIALE.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MARGEHAUTE.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MARGEBASSE.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MARGEGAUCHE.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MARGEDROITE.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HAUTEURETIQUETTE.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LARGEURETIQUETTE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        // Midpoint case: with all constants resolved, the fiftieth block writes 50, and the slot
        // of PROP_ESPACEV then differs from 0, which is enough to identify it as mapped.
        try {
            propertyIndices[EWDPropriete.PROP_ESPACEV.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ESPACEH.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HAUTEURFUTURE.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HAUTEUR_PIXEL.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LARGEUR_PIXEL.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_IMAGE.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MASQUESAISIE.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LIBELLE.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NOM.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        // Catching per block keeps codes 60 onward in place when an earlier constant is missing; a
        // single try around all blocks would stop at the first failure and leave every later slot
        // at 0.
        try {
            propertyIndices[EWDPropriete.PROP_NOMPOLICE.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NOMSOURCE.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_RUBRIQUEPARCOURUE.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MSGTRISEL.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NOMETATINTERNE.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_RUBRIQUEAFFICHEE.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_GROUPE.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_URL.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICEALPHABET.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        // Codes are fixed at class initialization and never recomputed, so an edit to this list
        // takes effect only in a newly loaded class.
        try {
            propertyIndices[EWDPropriete.PROP_TITRE.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_IMAGEENROULEE.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_IMAGEDEROULEE.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_IMAGEFOND.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_IMAGEFONDIMPRIMEE.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NOTE.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TITRENOTE.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MULTILIGNE.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_VISIBLE.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        // Zero is never written as a code, which keeps the default value free to mean unmapped;
        // the lowest code is 1 and this block writes 77.
        try {
            propertyIndices[EWDPropriete.PROP_VIDE.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_BASPAGECOLLE.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_GRAS.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ITALIQUE.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_SOULIGNE.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_BARRE.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_SELECTIONSEULE.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICEETENDUE.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICECONDENSEE.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICELARGE.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_BARREE.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_SOULIGNEE.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        // PROP_IMPRESSIONACHAQUEPAGE (89) and PROP_MODIFIABLESOUSETATSETREQUETES (90) differ by
        // one only because their blocks are adjacent, not because of their ordinals.
        try {
            propertyIndices[EWDPropriete.PROP_IMPRESSIONACHAQUEPAGE.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MODIFIABLESOUSETATSETREQUETES.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TOUTMODIFIABLEAVECETATSETREQUETES.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_DROITEAGAUCHE.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_CONSERVERHIERARCHIEVISIBLE.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICEBARREE.ordinal()] = 94;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICEGRAS.ordinal()] = 95;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICEITALIQUE.ordinal()] = 96;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICESOULIGNEE.ordinal()] = 97;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICE.ordinal()] = 98;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_CADRE.ordinal()] = 99;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_CERTIFICAT.ordinal()] = 100;
        } catch (NoSuchFieldError e) {
        }
        // Each missing constant costs one code: if three constants above failed to resolve, only
        // 98 slots would have been written by this block instead of 101, leaving three gaps in 1
        // to 101.
        try {
            propertyIndices[EWDPropriete.PROP_NOMZONEMEM.ordinal()] = 101;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_NOMVUE.ordinal()] = 102;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ODBCCODESQL.ordinal()] = 103;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ODBCNOMCONNEXION.ordinal()] = 104;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ODBCNOMUTILISATEUR.ordinal()] = 105;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ODBCMOTDEPASSE.ordinal()] = 106;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ODBCNOMBASE.ordinal()] = 107;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_HTML.ordinal()] = 108;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MODEAJUSTEMENT.ordinal()] = 109;
        } catch (NoSuchFieldError e) {
        }
        // A constant added to the enum but not listed here gets no code and reads 0, the same
        // answer a lookup gives for one that failed to resolve.
        try {
            propertyIndices[EWDPropriete.PROP_ZONEIMPRESSION.ordinal()] = 110;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_FEUILLEIMPRIMEE.ordinal()] = 111;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_QUADRILLAGEVISIBLE.ordinal()] = 112;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_ENTETEVISIBLE.ordinal()] = 113;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_RICHEDIT.ordinal()] = 114;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_RTFAVECIMAGESETTABLEAUX.ordinal()] = 115;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_TYPESIGNATURE.ordinal()] = 116;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_MODESIGNATURE.ordinal()] = 117;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_GRANULARITEQUADRILLAGE.ordinal()] = 118;
        } catch (NoSuchFieldError e) {
        }
        // The blocks share nothing but the array, so their order affects only which code each
        // constant receives.
        try {
            propertyIndices[EWDPropriete.PROP_DATEDEBUTPERIODEAFFICHEE.ordinal()] = 119;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_DATEFINPERIODEAFFICHEE.ordinal()] = 120;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_LIBELLEPERIODEENTETE.ordinal()] = 121;
        } catch (NoSuchFieldError e) {
        }
        try {
            propertyIndices[EWDPropriete.PROP_POLICETITRERDV.ordinal()] = 122;
        } catch (NoSuchFieldError e) {
        }
        // In this last block, if every constant resolved, codes 1 to 123 each occupy one slot and
        // the remaining values().length minus 123 slots hold 0; if this constant is missing, its
        // slot stays 0 and code 123 is never written.
        try {
            propertyIndices[EWDPropriete.PROP_POLICECONTENURDV.ordinal()] = 123;
        } catch (NoSuchFieldError e) {
        }
    }
}
