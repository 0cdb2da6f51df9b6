/*
 * Static entry points for table-control commands sit between the calling runtime and the table
 * widgets, with a sorting front end that turns column names into signed column numbers. Nearly
 * every public method opens a WDContexte named by an entry of messagesEnc, resolves the first
 * argument with getTypedObject or getColumn, delegates to a WDZoneRepeteeTable, WDTable or
 * ColonneTable method, and closes the context in a finally block so it is released even when the
 * delegate throws. Short overloads only fill in default arguments and forward to a full overload.
 * Most context-opening methods are static synchronized, so those calls are serialized on the class
 * lock. Resolution failures are reported through WDErreurManager rather than thrown from here.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ConversionException;
import fr.pcsoft.wdjava.core.exception.TypeIncorrectException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampException;
import fr.pcsoft.wdjava.ui.champs.table.WDZoneRepeteeTable;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColonneTable;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

/**
 * Holds no instance state; the shared data are the constant indicator flags and the messagesEnc
 * table of context and error texts.
 */
public class WDAPITable_Commun {

    /**
     * Indicator flags passed to every ContexteGestionnaire.ouvrirAvecIndicateurs call in this
     * class, so all those commands open their context with the same settings.
     */
    protected static final int contextMode = 12;


    /**
     * When colonneName is 0 the result comes from the column's display index, and a hidden column
     * yields 0; any other value uses the creation index, which ignores visibility and reordering.
     * Both are converted by DataConverter.toWLIndex. An unknown column name is reported with the
     * column and table names, and the method returns null instead of an index.
     */
    public static synchronized WDEntier4 tableIndiceColonne(WDObjet aTable, String aNomColonne, int colonneName) {
        WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[13], contextMode);

        try {
            // On récupère l'objet table
            WDTable wdtable = getTypedObject(aTable, 1, WDTable.class);
            int indexColonne;

            // Looks the column up by name on the resolved WDTable; a null result marks an unknown
            // name and leads to the error branch below.
            ColonneTable vColonne = wdtable.getColumnByName(aNomColonne);
            if (vColonne != null) {
                if (colonneName == 0) {
                    // A hidden column has no display position, so 0 is returned in place of an
                    // index.
                    if (!vColonne.isVisible())
                        return new WDEntier4(0);

                    indexColonne = DataConverter.toWLIndex(vColonne.getDisplayIndex());
                } else
                    indexColonne = DataConverter.toWLIndex(vColonne.getCreationIndex());
            } else {
                // The error text is built from the requested name and the table's own name; the
                // caller receives null.
                WDErreurManager.signalerErreur(MessageFormatter.formater(messagesEnc[14], aNomColonne, wdtable.getName()));
                return null;
            }

            return new WDEntier4(indexColonne);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Unlike the other context-opening commands, this getter is not synchronized and opens its
     * context with ContexteGestionnaire.ouvrir, without the contextMode indicators.
     */
    public static WDEntier4 tablePosition(WDObjet aTable) {
        WDContexte vContexte = ContexteGestionnaire.ouvrir(messagesEnc[6]);

        try {
            // On récupère l'objet table
            WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return new WDEntier4(wdtable._tablePosition());
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Options choose how the table is displayed: a numeric WDObjet is forwarded as an int to one
     * _tableAffiche overload, anything else as its string value to the other.
     */
    public static synchronized void tableAffiche(WDObjet aTable, WDObjet aOptions) {
        WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[26], contextMode);

        try {
            // On récupère l'objet table
            WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            // Si c'est un entier alors on passe un index,
            if (aOptions.isNumerique())
                wdtable._tableAffiche(aOptions.getInt());
                // sinon on passe une chaîne avec les colonnes souhaitées
            else
                wdtable._tableAffiche(aOptions.getString());
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Forwards a new WDChaine built from a literal as the options, so the display choice is left
     * to the string overload's handling of that value.
     */
    public static void tableAffiche(WDObjet aTable) {
        tableAffiche(aTable, new WDChaine(""));
    }

    /**
     * Passes -1 as the position and no values, leaving the meaning of -1 to the full overload's
     * delegate.
     */
    public static void tableInsereLigne(WDObjet aTable) {
        tableInsereLigne(aTable, -1, new Object[0]);
    }

    /**
     * A ChampException raised while moving rows is reported against the open context and turned
     * into a result of -1, so callers get a value rather than an exception; the context is still
     * closed by the finally block.
     */
    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet aTable, int aLignePosDebut, WDObjet aNombreLigne, int aLignePosFin) {

        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[8], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            return wdtable._tableDeplaceLigne(aLignePosDebut, aNombreLigne, aLignePosFin);

        } catch (ChampException a_ex) {
            WDErreurManager.signalerErreurContexte(vContexte, a_ex.getMessage());
            return new WDEntier4(-1);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Forwards 0 as the destination position; what 0 means is decided by _tableDeplaceLigne.
     */
    public static synchronized WDEntier4 tableDeplaceLigne(WDObjet aTable, int aLignePosDebut, WDObjet aNombreLigne) {
        return tableDeplaceLigne(aTable, aLignePosDebut, aNombreLigne, 0);
    }

    /**
     * Uses -1 as the row position for the full overload.
     */
    public static void tableSupprime(WDObjet aTable) {
        tableSupprime(aTable, -1);
    }

    /**
     * Uses -1 as the row position for the three-argument tableModifie.
     */
    public static void tableModifie(WDObjet aTable, String aLibelle) {
        tableModifie(aTable, aLibelle, -1);
    }

    /**
     * Defaults the column argument to 1.
     */
    public static WDEntier4 tableOccurrence(WDObjet aTable) {
        return tableOccurrence(aTable, 1);
    }

    /**
     * Counts through the table's _tableOccurrence for the given column number.
     */
    public static synchronized WDEntier4 tableOccurrence(WDObjet aTable, int aColonne) {
        final WDContexte cntx = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[9], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            return wdtable._tableOccurrence(aColonne);

        } finally {
            cntx.fermer();
        }
    }

    /**
     * Adds a row with an empty value array.
     */
    public static WDEntier4 tableAjouteLigne(WDObjet aTable) {
        return tableAjouteLigne(aTable, new Object[0]);
    }

    /**
     * Resolves a table column, reporting failures instead of throwing: a ConversionException and a
     * TypeIncorrectException each produce two messages, the first naming the parameter position
     * aRangParametre. In both cases the method returns null.
     */
    static final ColonneTable getColumn(WDObjet aChampOuNombre, int aRangParametre) {
        try {
            return ObjetResolver.getUiObjectOfType(aChampOuNombre, ColonneTable.class);
        } catch (ConversionException a_e) {
            WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formater(messagesEnc[15], String.valueOf(aRangParametre)), a_e.getMessage()});

        } catch (TypeIncorrectException a_e) {
            // The incorrect-type case reports the exception's message for error code 1004, unlike
            // getTypedObject below, which asks for 1016.
            WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formater(messagesEnc[15], String.valueOf(aRangParametre)), a_e.getMessageErreur(1004)});
        }

        return null;
    }


    /**
     * Adds a row from a single label string and returns the WDBooleen from _tableAjoute.
     */
    public static synchronized WDBooleen tableAjoute(WDObjet aTable, String aLibelle) {
        final WDContexte cntx = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[2], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return wdtable._tableAjoute(aLibelle);
        } finally {
            cntx.fermer();
        }
    }

    /**
     * Forwards an empty label.
     */
    public static WDBooleen tableAjoute(WDObjet aTable) {
        return tableAjoute(aTable, "");
    }

    /**
     * Modifies the row at aLignePos with an empty value array.
     */
    public static void tableModifieLigne(WDObjet aTable, int aLignePos) {
        tableModifieLigne(aTable, aLignePos, new Object[0]);
    }

    /**
     * Replaces the values of the row at aLignePos with the given array through _tableModifieLigne.
     */
    public static synchronized void tableModifieLigne(WDObjet aTable, int aLignePos, Object[] aNouvellesValeursLigne) {
        // On ouvre le context
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[1], contextMode);

        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tableModifieLigne(aLignePos, aNouvellesValeursLigne);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Two paths: when aTable is itself a column, the cell at aLignePos is set directly on that
     * column; otherwise the table is resolved and _tableModifie receives the label and position.
     */
    public static synchronized void tableModifie(WDObjet aTable, String aLibelle, int aLignePos) {
        ColonneTable columnToUnlock = null;
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[3], contextMode);

        try {
            // On vérifie s'il s'agit d'une colonne
            if (aTable.isColonne()) {
                // Recording the column here is what tells the finally block to reset the flag; on
                // the table path it stays null and the flag is never touched.
                columnToUnlock = (ColonneTable) aTable;
                // The owning table is marked as being changed by program before the cell is
                // written, and the finally block clears the mark even if setCellValue throws.
                columnToUnlock.getTable().setSelectionParProgrammation(true);
                columnToUnlock.setCellValue(aLibelle, aLignePos);
            } else {
                // On récupère l'objet table
                final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

                wdtable._tableModifie(aLibelle, aLignePos);
            }
        } finally {
            if (columnToUnlock != null)
                columnToUnlock.getTable().setSelectionParProgrammation(false);

            vContexte.fermer();
        }
    }

    /**
     * Swaps two rows by reusing the move routine: the second position is wrapped in the count slot
     * and Integer.MIN_VALUE fills the destination slot, so the effect of that combination is
     * decided by _tableDeplaceLigne.
     */
    public static synchronized void tableEchangeLigne(WDObjet aTable, int aLignePosDebut, int aLignePosFin) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[24], contextMode);
        try {
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            wdtable._tableDeplaceLigne(aLignePosDebut, new WDEntier4(aLignePosFin), Integer.MIN_VALUE);

        } catch (ChampException a_ex) {
            // A ChampException is reported against the open context and the method returns
            // normally; the finally block still closes the context.
            WDErreurManager.signalerErreurContexte(vContexte, a_ex.getMessage());
            return;
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Inserts an empty label at position 1.
     */
    public static WDBooleen tableInsere(WDObjet aTable) {
        return tableInsere(aTable, "", 1);
    }

    /**
     * Appends a row built from aValeurs and returns the WDEntier4 from _tableAjouteLigne.
     */
    public static synchronized WDEntier4 tableAjouteLigne(WDObjet aTable, Object[] aValeurs) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[16], contextMode);

        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return wdtable._tableAjouteLigne(aValeurs);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Deletes the row at aLignePos.
     */
    public static synchronized void tableSupprime(WDObjet aTable, int aLignePos) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[12], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            // The second argument to _tableSupprime is always false from this class.
            wdtable._tableSupprime(aLignePos, false);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Defaults the insertion position to 1.
     */
    public static WDBooleen tableInsere(WDObjet aTable, String aLibelle) {
        return tableInsere(aTable, aLibelle, 1);
    }

    /**
     * Inserts a label at aLignePos and returns the WDBooleen from _tableInsere.
     */
    public static synchronized WDBooleen tableInsere(WDObjet aTable, String aLibelle, int aLignePos) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[0], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return wdtable._tableInsere(aLibelle, aLignePos);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Wraps the int from _tableSelect in a WDEntier4; shares its context text, messagesEnc[11],
     * with the overload below.
     */
    public static synchronized WDEntier4 tableSelect(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[11], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return new WDEntier4(wdtable._tableSelect());
        } finally {
            vContexte.fermer();
        }
    }

    public static void tableInsereLigne(WDObjet aTable, int aLignePos) {
        tableInsereLigne(aTable, aLignePos, new Object[0]);
    }

    /**
     * Same context text as the no-argument tableSelect, but asks _tableSelect for the value tied
     * to aLignePos.
     */
    public static synchronized WDEntier4 tableSelect(WDObjet aTable, int aLignePos) {
        // On ouvre le context
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[11], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            return new WDEntier4(wdtable._tableSelect(aLignePos));
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Resolves the argument as a column, not a table, then asks the column's table to open search
     * or filter on that column with mode 1 and a null third argument.
     */
    public static synchronized void tableSaisieLoupe(WDObjet aTable) {

        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[18], contextMode);
        try {
            // On récupère l'objet colonne
            final ColonneTable vColonne = getColumn(aTable, 1);

            // on affiche la loupe ouverte de la recherche
            vColonne.getTable().activateSearchOrFilter(vColonne, 1, null);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Inserts a row of aValeurs at aLignePos through _tableInsereLigne.
     */
    public static synchronized void tableInsereLigne(WDObjet aTable, int aLignePos, final Object[] aValeurs) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[25], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            wdtable._tableInsereLigne(aLignePos, aValeurs);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Removes every row through _tableSupprimeTout.
     */
    public static synchronized void tableSupprimeTout(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[17], contextMode);
        try {
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            wdtable._tableSupprimeTout();
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Alias that forwards to tableTrie with the same argument.
     */
    public static WDBooleen tableTri(WDObjet aTable) {
        return tableTrie(aTable);
    }

    /**
     * Starts the search at row 1 with option 1.
     */
    public static WDEntier4 tableCherche(WDObjet aChampOuNombre, String aValeurCherchee) {
        return tableCherche(aChampOuNombre, aValeurCherchee, 1, 1);
    }

    /**
     * Uses option 1 with the caller's starting row.
     */
    public static WDEntier4 tableCherche(WDObjet aChampOuNombre, String aValeurCherchee, int aLignePosition) {
        return tableCherche(aChampOuNombre, aValeurCherchee, aLignePosition, 1);
    }

    /**
     * Searches one column for aValeurCherchee from aLignePosition with aOption, returning the
     * WDEntier4 built from the seek result.
     */
    public static synchronized WDEntier4 tableCherche(WDObjet aChampOuNombre, String aValeurCherchee, int aLignePosition, int aOption) {

        ColonneTable columnToUnlock = null;

        // On ouvre le context
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[4], contextMode);
        try {
            // On récupère l'objet colonne
            final ColonneTable vColonne = columnToUnlock = getColumn(aChampOuNombre, 1);

            // columnToUnlock is assigned before the table is marked as changed by program, so the
            // finally block can clear the mark even if seek throws.
            columnToUnlock.getTable().setSelectionParProgrammation(true);
            return new WDEntier4(vColonne.seek(aValeurCherchee, aLignePosition, aOption));
        } finally {
            // The mark is only cleared when a column was actually resolved.
            if (columnToUnlock != null)
                columnToUnlock.getTable().setSelectionParProgrammation(false);

            vContexte.fermer();
        }
    }

    /**
     * Returns the name of the column at a one-based index. The index is converted with
     * DataConverter.toZeroBased and looked up with the second argument true. An index exactly one
     * past the last column is accepted and yields a new WDChaine instead of an error, for example
     * index 5 on a 4-column table.
     */
    public static synchronized WDChaine tableEnumereColonne(WDObjet aTable, int aIndiceColonne) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[22], contextMode);
        try {
            // On récupère l'objet table
            final WDTable wdtable = getTypedObject(aTable, 1, WDTable.class);
            final ColonneTable vColonne = wdtable.getColumnByIndex(DataConverter.toZeroBased(aIndiceColonne), true);

            // A null column means the index is out of range for that lookup.
            if (vColonne == null) {
                int nbColonne = wdtable.getColumnCount();

                // on accepte le premier index suivant
                if (aIndiceColonne == nbColonne + 1)
                    return new WDChaine();

                // Reports that parameter 2 is invalid together with a message built from 1 and the
                // column count.
                WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formater(messagesEnc[20], String.valueOf(2)),
                        MessageFormatter.formater(messagesEnc[21], String.valueOf(1), String.valueOf(nbColonne))});
            }

            return new WDChaine(vColonne.getName());
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Returns the WDTable's getSortedColumnsList result wrapped as a WDChaine.
     */
    public static synchronized WDChaine tableColonnesTriees(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[23], contextMode);
        try {
            // On récupère l'objet table
            final WDTable wdtable = getTypedObject(aTable, 1, WDTable.class);
            return new WDChaine(wdtable.getSortedColumnsList());
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Setter counterpart of tablePosition(WDObjet); this one is synchronized and opens its context
     * with the contextMode indicators.
     */
    public static synchronized void tablePosition(WDObjet aTable, int aPosLigne) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[6], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tablePosition(aPosLigne);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Returns the WDEntier4 from _tableSelectOccurrence.
     */
    public static synchronized WDEntier4 tableSelectOccurrence(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[10], contextMode);
        try {
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);
            return wdtable._tableSelectOccurrence();
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Applies _tableSelectMoins without row positions; shares messagesEnc[19] with the array
     * overload.
     */
    public static synchronized void tableSelectMoins(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[19], contextMode);

        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tableSelectMoins();
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Passes the caller's array of row positions to _tableSelectMoins.
     */
    public static synchronized void tableSelectMoins(WDObjet aTable, int[] aLignePos) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[19], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tableSelectMoins(aLignePos);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Applies _tableSelectPlus without row positions; shares messagesEnc[7] with the array
     * overload.
     */
    public static synchronized void tableSelectPlus(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[7], contextMode);

        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tableSelectPlus();
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Passes the caller's array of row positions to _tableSelectPlus.
     */
    public static synchronized void tableSelectPlus(WDObjet aTable, int[] aLignePos) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[7], contextMode);
        try {
            // On récupère l'objet table
            final WDZoneRepeteeTable wdtable = getTypedObject(aTable, 1, WDZoneRepeteeTable.class);

            wdtable._tableSelectPlus(aLignePos);
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Accepts either a table or text. A table is sorted ascending as a whole. Text is split on tab
     * characters into column names, each with an optional '+' or '-' prefix. A single name that
     * resolves to a table sorts that table in the given direction. Otherwise every name is
     * resolved as a column and the table is sorted by signed one-based creation numbers.
     */
    public static synchronized WDBooleen tableTrie(WDObjet aTable) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[5], contextMode);
        try {
            // A table argument skips all name parsing and sorts ascending.
            if (aTable.isTable()) {
                WDTable vTable = (WDTable) aTable;
                return new WDBooleen(vTable.sort(true));
            }

            String vNomColonneDuTri = aTable.getString();
            // String.split drops trailing empty strings, so text made only of tab characters
            // yields no names and the next check returns false.
            String[] vNoms = vNomColonneDuTri.split("\t");

            if (vNoms.length == 0) {
                return new WDBooleen(false);
            }

            WDTable vTable = null;
            boolean croissant = true;

            // A single name may stand for a table rather than a column, so it is tried through
            // WDIndirection first; "-Name" sorts that table descending and "+Name" or "Name"
            // ascending.
            if (vNoms.length == 1) {
                vNomColonneDuTri = vNoms[0];

                // The sign is only read when the name has at least one character.
                if (vNomColonneDuTri.length() > 0) {
                    char signe = vNomColonneDuTri.charAt(0);

                    if (signe == '-' || signe == '+') {
                        vNomColonneDuTri = vNomColonneDuTri.substring(1, vNomColonneDuTri.length());
                    }

                    if (signe == '-') {
                        croissant = false;
                    }
                }

                // Looks the stripped name up with WDIndirection.get2 using argument 4; a null
                // result or a non-table object leaves vTable null and falls through to the column
                // loop.
                WDObjet vWDObjectTable = WDIndirection.get2(vNomColonneDuTri, 4);

                if (vWDObjectTable != null) {
                    vTable = vWDObjectTable.checkType(WDTable.class);
                }

                // Only a resolved table returns here; a single column name continues to the loop
                // below.
                if (vTable != null) {
                    return new WDBooleen(vTable.sort(croissant));
                }
            }

            // Holds one signed column number per name, in the order given, which becomes the sort
            // key order.
            int[] vElementDuTri = new int[vNoms.length];

            for (int i = 0; i < vNoms.length; i++) {
                vNomColonneDuTri = vNoms[i];

                if (vNomColonneDuTri.length() > 0) {
                    char signe = vNomColonneDuTri.charAt(0);

                    if (signe == '-' || signe == '+') {
                        vNomColonneDuTri = vNomColonneDuTri.substring(1, vNomColonneDuTri.length());
                    }

                    // Direction is only updated when the name has a character, so an empty name
                    // keeps the direction of the previous entry.
                    croissant = signe != '-';
                }

                ColonneTable vColonne = getColumn(new WDChaine(vNomColonneDuTri), 1);

                // The table to sort is taken from the first column that resolves; later columns
                // are assumed to belong to that same table.
                if (vTable == null) {
                    vTable = vColonne.getTable();
                }

                // One is added to the zero-based creation index so that the first column can still
                // carry a sign: index 0 becomes 1, and descending makes it -1, which plain 0 could
                // not express.
                vElementDuTri[i] = vColonne.getCreationIndex() + 1;

                // Negation marks descending order; for example "-Price" with creation index 2
                // becomes -3.
                if (!croissant) {
                    vElementDuTri[i] *= -1;
                }
            }

            return new WDBooleen(vTable.sort(vElementDuTri));
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Sorts with a second argument that is either a direction flag or a sort description. When the
     * table argument is text, a leading prefix character is examined to pick the direction before
     * the text is resolved as a table. A boolean false cancels any sort, true sorts in that
     * direction, and any other value is forwarded as a one-element description to the String[]
     * overload.
     */
    public static synchronized WDBooleen tableTrie(WDObjet aTable, WDObjet aSensOuNomDeColonne) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[5], contextMode);
        try {
            boolean croissant;
            WDTable wdtable;
            // Text is treated as a table name that may carry a direction prefix.
            if (aTable.isChaine()) {
                String vNomColonne = aTable.getString();
                if (vNomColonne.startsWith("")) {
                    vNomColonne = vNomColonne.substring(1, vNomColonne.length());
                    croissant = false;
                } else {
                    if (vNomColonne.startsWith("")) {
                        vNomColonne = vNomColonne.substring(1, vNomColonne.length());
                    }
                    croissant = true;
                }
                // The stripped name is written back into aTable so that getTypedObject resolves
                // the name without its prefix; this changes the caller's WDObjet.
                aTable.setValeur(vNomColonne);

                wdtable = getTypedObject(aTable, 1, WDTable.class);
            } else {
                wdtable = getTypedObject(aTable, 1, WDTable.class);
                croissant = true;
            }

            // A boolean second argument is a direction switch rather than a column list.
            if (aSensOuNomDeColonne.isBooleen()) {
                if (!aSensOuNomDeColonne.getBoolean())
                    return new WDBooleen(wdtable.cancelSort());

                return new WDBooleen(wdtable.sort(croissant));
            }

            // Non-boolean values are read as text and handled as a single sort element by the
            // String[] overload, which opens its own context.
            String sensOuNomColonne = aSensOuNomDeColonne.getString();

            return tableTrie(wdtable, new String[]{sensOuNomColonne});
        } finally {
            vContexte.fermer();
        }
    }

    public static WDBooleen tableTri(WDObjet aTable, WDObjet aSensOuNomDeColonne) {
        return tableTrie(aTable, aSensOuNomDeColonne);
    }

    public static WDBooleen tableTri(WDObjet aTable, String[] aElementsDuTri) {
        return tableTrie(aTable, aElementsDuTri);
    }

    /**
     * Sorts a table by a list of signed column names. A single element that reads as a plain
     * integer is not parsed for '+' or '-' and sorts the whole table ascending. Every other list
     * goes through toColumnIndices and the table is sorted by the resulting signed numbers.
     */
    public static synchronized WDBooleen tableTrie(WDObjet aTable, String[] aElementsDuTri) {
        final WDContexte vContexte = ContexteGestionnaire.ouvrirAvecIndicateurs(messagesEnc[5], contextMode);

        try {
            // On récupère l'objet table
            final WDTable wdtable = getTypedObject(aTable, 1, WDTable.class);
            if (aElementsDuTri.length == 1) {

                //  si l'on a un seul élément qui est un entier on ne fait pas de traitement spécial sur les éventuels '-' ou '+'.
                String vElement = aElementsDuTri[0];

                // The element counts as an integer when converting it with
                // DataConverter.chaineVersEntier and back gives the identical text, so "3"
                // qualifies while "+3" or "03" go on to column resolution.
                if (vElement.equals(String.valueOf(DataConverter.chaineVersEntier(vElement)))) {
                    if (aElementsDuTri[0].equals(""))
                        return new WDBooleen(wdtable.cancelSort());

                    return new WDBooleen(wdtable.sort(true));
                }
            }

            // Column names are reported as parameter 2 when they cannot be resolved.
            int[] vElementDuTri = toColumnIndices(aElementsDuTri, 2);

            return new WDBooleen(wdtable.sort(vElementDuTri));
        } finally {
            vContexte.fermer();
        }
    }

    /**
     * Converts each name, optionally prefixed by '+' or '-', into its one-based creation number,
     * negated for descending order. For example {"Name", "-Date"} with creation indexes 0 and 3
     * gives {1, -4}. The result has one entry per input name in the same order.
     */
    static int[] toColumnIndices(String[] aNomsColonnes, int aRangParametre) {
        boolean croissant;
        char signe;
        int vNumColonne;
        // A single WDChaine is reused as the lookup key for every name by resetting its value each
        // pass.
        WDChaine vNomColonne = new WDChaine();
        ColonneTable vColonne;
        int[] vElementDuTri = new int[aNomsColonnes.length];
        // Direction starts ascending and is only reassigned for non-empty names, so an empty name
        // keeps the previous entry's direction.
        croissant = true;
        for (int i = 0; i < aNomsColonnes.length; i++) {
            String vNomColonneDuTri = aNomsColonnes[i];

            if (vNomColonneDuTri.length() > 0) {
                signe = vNomColonneDuTri.charAt(0);

                switch (signe) {
                    case '+':
                        vNomColonneDuTri = vNomColonneDuTri.substring(1, vNomColonneDuTri.length());
                        croissant = true;
                        break;

                    case '-':
                        vNomColonneDuTri = vNomColonneDuTri.substring(1, vNomColonneDuTri.length());
                        croissant = false;
                        break;

                    // Names without a sign are ascending and keep their first character.
                    default:
                        croissant = true;
                }
            }


            // on récupère le n° de la colonne du tri
            vNomColonne.setValeur(vNomColonneDuTri);
            // Unresolvable names are reported through getColumn with the caller's parameter
            // position.
            vColonne = getColumn(vNomColonne, aRangParametre);
            // One is added so that the first column, creation index 0, can still be negated.
            vNumColonne = vColonne.getCreationIndex() + 1;
            vElementDuTri[i] = croissant ? vNumColonne : -vNumColonne;
        }
        return vElementDuTri;
    }

    /**
     * Resolves a field or number into the requested table type T through ObjetResolver. On a
     * ConversionException or TypeIncorrectException it reports two messages, the first naming
     * parameter position aRangParametre, and then returns null instead of throwing.
     */
    protected static final <T extends WDZoneRepeteeTable> T getTypedObject(WDObjet aChampOuNombre, int aRangParametre, Class<T> aTypeClass) {
        try {
            return ObjetResolver.getUiObjectOfType(aChampOuNombre, aTypeClass);
        } catch (ConversionException a_e) {
            WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formater(messagesEnc[15], String.valueOf(aRangParametre)), a_e.getMessage()});
        } catch (TypeIncorrectException a_e) {
            // The incorrect-type case asks the exception for its message with code 1016.
            WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formater(messagesEnc[15], String.valueOf(aRangParametre)), a_e.getMessageErreur(1016)});
        }

        return null;
    }

    /**
     * Context names and error templates indexed by the methods above; several commands share one
     * entry, such as both tableSelect overloads on index 11. Static initialization fills the array
     * when the class is loaded, before any method can read it.
     */
    private static final String[] messagesEnc = {decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer("")), decode(decodeBuffer("")),
            decode(decodeBuffer(""))};

    /**
     * Transforms the given array in place and returns it as an interned String, so equal results
     * share one instance.
     */
    private final static String decode(char[] enc) {
        int l = enc.length;
        for (int i = 0; l > i; i++) {
            final char c = enc[i];
            int k = 0;
            // The key for each character is picked by its position modulo 5, so the five constants
            // repeat every five characters; positions 0, 5, 10 and so on use the default key.
            switch (i % 5) {
                case 1:
                    k = 0x7d;
                    break;
                case 2:
                    k = 0x1a;
                    break;
                case 3:
                    k = 0x52;
                    break;
                case 4:
                    k = 0x64;
                    break;
                default:
                    k = 2;
                    break;
            }
            // XOR is applied in place, overwriting the caller's array.
            enc[i] = (char) (c ^ k);
        }
        // intern returns the JVM's canonical instance for this text.
        return new String(enc).intern();
    }

    /**
     * Turns the text into a fresh char array from String.toCharArray, so decode can modify it
     * without touching the String.
     */
    private final static char[] decodeBuffer(String str) {
        final char[] c = str.toCharArray();
        // Only an array of exactly one character gets this extra XOR with 100; longer or empty
        // arrays are returned unchanged.
        if (c.length == 1)
            c[0] ^= (char) 100;
        return c;
    }
}
