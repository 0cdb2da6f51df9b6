/*
 * Maps EWDPropriete ordinals to case numbers: PROP_DEBUT through PROP_HTMLNOEUD get 1 to 5 in the
 * listed order, and every other property keeps the default 0.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class HtmlPropertyMap {
	static final int[] propertyOrdinals=new int[EWDPropriete.values().length];

	static {
		// Each entry has its own try, so a constant missing from EWDPropriete at run time only
		// leaves its slot at 0 and does not stop class loading.
		try {
			propertyOrdinals[EWDPropriete.PROP_DEBUT.ordinal()]=1;
		} catch (NoSuchFieldError e) {}
		try {
			propertyOrdinals[EWDPropriete.PROP_FIN.ordinal()]=2;
		} catch (NoSuchFieldError e) {}
		try {
			propertyOrdinals[EWDPropriete.PROP_TEXTE.ordinal()]=3;
		} catch (NoSuchFieldError e) {}
		try {
			propertyOrdinals[EWDPropriete.PROP_HTML.ordinal()]=4;
		} catch (NoSuchFieldError e) {}
		try {
			propertyOrdinals[EWDPropriete.PROP_HTMLNOEUD.ordinal()]=5;
		} catch (NoSuchFieldError e) {}
	}
}
