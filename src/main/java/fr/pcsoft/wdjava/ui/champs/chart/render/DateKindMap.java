/*
 * Builds a lookup from each DateKind constant's ordinal to a fixed code: DATE is 1, DATETIME 2,
 * TIME 3 and DURATION 4.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

class DateKindMap {
    static final int[] dateKindOrdinals;

    static {
        dateKindOrdinals = new int[DateKind.values().length];
        // If a constant is missing at run time, NoSuchFieldError is ignored and its slot keeps the
        // default 0.
        try {
            dateKindOrdinals[DateKind.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dateKindOrdinals[DateKind.DATETIME.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dateKindOrdinals[DateKind.TIME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            dateKindOrdinals[DateKind.DURATION.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
