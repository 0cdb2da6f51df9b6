/*
 * Builds a lookup table from a PsFontType ordinal to a small index from 1 to 9 for the nine bold,
 * oblique and italic variants listed below; every other font type keeps index 0.
 */
package fr.pcsoft.wdjava.print.postscript;

class PsFontIndexMap {
	static final int[] fontIndices = new int[PsFontType.values().length];

	static {
		// Each assignment has its own NoSuchFieldError guard, so if a constant is absent at run
		// time only that entry is skipped and the remaining entries still load.
		try {
			fontIndices[PsFontType.COURIER_BOLD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.HELVETICA_BOLD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.TIMES_BOLD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.COURIER_BOLD_OBLIQUE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.HELVETICA_BOLD_OBLIQUE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.TIMES_BOLD_ITALIC.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.COURIER_OBLIQUE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.HELVETICA_OBLIQUE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			fontIndices[PsFontType.TIMES_ITALIC.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
	}
}
