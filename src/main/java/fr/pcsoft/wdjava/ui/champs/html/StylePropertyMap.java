/*
 * Maps EWDPropriete ordinals to case numbers for text style properties: PROP_GRAS through PROP_NOM
 * get 1 to 12 in the listed order, and any other property keeps 0.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class StylePropertyMap {
	/**
	 * Sized from EWDPropriete.values() when the class loads, so every ordinal is a valid index.
	 */
	static final int[] styleOrdinals=new int[EWDPropriete.values().length];

	static {
		// Each assignment is guarded on its own, so a constant missing at run time leaves only
		// that slot at 0.
		try {
			styleOrdinals[EWDPropriete.PROP_GRAS.ordinal()]=1;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_ITALIQUE.ordinal()]=2;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_SOULIGNE.ordinal()]=3;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_BARRE.ordinal()]=4;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_INDICE.ordinal()]=5;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_EXPOSANT.ordinal()]=6;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_ALIGNEMENT.ordinal()]=7;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_COULEUR.ordinal()]=8;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_COULEURFOND.ordinal()]=9;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_OPACITECOULEURFOND.ordinal()]=10;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_TAILLE.ordinal()]=11;
		} catch (NoSuchFieldError e) {}
		try {
			styleOrdinals[EWDPropriete.PROP_NOM.ordinal()]=12;
		} catch (NoSuchFieldError e) {}
	}
}
