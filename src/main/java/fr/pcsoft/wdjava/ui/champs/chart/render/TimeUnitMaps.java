/*
 * Builds two lookups from enum ordinals to fixed codes. unitOrdinals numbers TimeUnit from
 * MILLISECOND as 1 up to YEAR as 7. kindOrdinals numbers DateKind as DATE 1, TIME 2, DATETIME 3
 * and DURATION 4. Because DateKindMap gives TIME 3 and DATETIME 2, codes from the two DateKind
 * tables are not interchangeable.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

class TimeUnitMaps {
    static final int[] unitOrdinals;
    static final int[] kindOrdinals;

    static {
        unitOrdinals = new int[TimeUnit.values().length];

        // Each assignment has its own try block, so a constant missing at run time only leaves its
        // slot at 0 instead of failing the whole initializer.
        try {
            unitOrdinals[TimeUnit.MILLISECOND.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.MINUTE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.HOUR.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.DAY_OF_MONTH.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.MONTH.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            unitOrdinals[TimeUnit.YEAR.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {
        }

        kindOrdinals = new int[DateKind.values().length];

        try {
            kindOrdinals[DateKind.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            kindOrdinals[DateKind.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            kindOrdinals[DateKind.DATETIME.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }

        try {
            kindOrdinals[DateKind.DURATION.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }

    }
}
