/*
 * Shared date and time constants for the date and time types, plus getEpochMillis, through which
 * implementers report their instant in milliseconds.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;

import java.util.GregorianCalendar;

/**
 * Constantes communes aux types date et heure.
 */
public interface DateConstants {
    /**
     * As in every interface, this field is implicitly public static final, so the explicit
     * modifiers written on the other fields change nothing.
     */
    byte YEAR_DIGITS = 4;
    static final byte DAY_MIN                 = 1;
    static final byte SHORT_YEAR_DIGITS       = 4;
    static final byte ABBREVIATED_LENGTH      = 3;
    static final int  MAX_DAY_OF_MONTH        = 31;
    static final byte FIRST_DAY               = 1;
    static final byte NO_OFFSET               = 0;
    static final byte ZERO_FIELD              = 0;
    static final byte FOUR_DIGIT_WIDTH        = 4;
    static final byte TWO_DIGIT_WIDTH         = 2;
    /**
     * Constante chaine vide
     */
    public static final String  EMPTY_TEXT    = "";
    static final byte MIN_TIME_PART           = 0;
    static final byte MIDNIGHT_HOUR           = 0;
    static final byte THREE_DIGIT_WIDTH       = 3;
    static final int  MIN_YEAR            = 1799;
    static final byte TWO_DIGIT_YEAR_MAX  = 99;
    static final int  MONTHS_PER_YEAR         = 12;
    static final byte DOUBLE_BASE             = 2;
    /**
     * Constante chaine vide
     */
    public static final String  EMPTY_SUFFIX  = "";
    static final byte PAIR_COUNT              = 2;
    static final byte MAX_TWO_DIGIT           = 99;
    /**
     * Calendrier par défaut
     */
    public static final GregorianCalendar DEFAULT_CALENDAR = DataConverter.getFrenchCalendar();
    /**
     * Retourne la date/heure en millisecondes.
     */
    long getEpochMillis();
}
