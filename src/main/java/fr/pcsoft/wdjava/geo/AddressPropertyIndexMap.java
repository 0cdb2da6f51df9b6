/*
 * Fills a lookup table, indexed by EWDPropriete ordinal, that gives the eight address-related
 * constants the codes 1 to 8. Every other ordinal keeps the default 0, so a reader of the table
 * can tell mapped properties from unmapped ones.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class AddressPropertyIndexMap {
	static final int[] addressPropertyIndex = new int[EWDPropriete.values().length];
	static {
	    // Each assignment has its own try, so a constant that is absent from the EWDPropriete
	    // loaded at run time throws NoSuchFieldError for that entry alone. That slot stays 0 and
	    // the remaining entries are still filled.
	    try { addressPropertyIndex[EWDPropriete.PROP_RUE.ordinal()] = 1; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_VILLE.ordinal()] = 2; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_CODEPOSTAL.ordinal()] = 3; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_REGION.ordinal()] = 4; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_PAYS.ordinal()] = 5; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_POSITION.ordinal()] = 6; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_ETIQUETTE.ordinal()] = 7; } catch(NoSuchFieldError e) {}
	    try { addressPropertyIndex[EWDPropriete.PROP_TYPE.ordinal()] = 8; } catch(NoSuchFieldError e) {}
	}
}
