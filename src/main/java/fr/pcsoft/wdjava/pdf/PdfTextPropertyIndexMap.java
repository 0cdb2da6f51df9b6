/*
 * Same scheme for PDF text properties: seven EWDPropriete constants map to 1 to 7 and all other
 * ordinals read 0. A constant absent at run time is skipped through the caught NoSuchFieldError.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Case indexes of the PDF text properties
class PdfTextPropertyIndexMap {
	/**
	 * Indexed by ordinal; 0 marks an unmapped property.
	 */
	static final int[] map = new int[EWDPropriete.values().length];

	static {
		try {
			map[EWDPropriete.PROP_TEXTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_X.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_Y.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_LARGEUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_HAUTEUR.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_POLICENOM.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_POLICETAILLE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
	}
}
