/*
 * Table from an EWDPropriete ordinal to a case number from 1 to 10 for the PDF document
 * properties; every other property reads 0. Each entry is set in its own try. A constant missing
 * from EWDPropriete at run time then raises a NoSuchFieldError that is caught, leaving only that
 * entry at 0.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Case indexes of the PDF document properties
class PdfPropertyIndexMap {
	/**
	 * Sized to every EWDPropriete constant so that any ordinal indexes within bounds.
	 */
	static final int[] map = new int[EWDPropriete.values().length];

	static {
		try {
			map[EWDPropriete.PROP_VERSIONPDF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_TITRE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_AUTEUR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_MOTCLE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_GENERATEUR.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_DATECREATION.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_DATEMODIFICATION.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_VALEUR.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_PAGE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			map[EWDPropriete.PROP_PIECEJOINTE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
	}
}
