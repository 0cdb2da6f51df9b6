/*
 * Maps each EWDPropriete ordinal to a code read by AbstractMapElement's switches: 1 name, 2
 * description, 3 click action, 4 visible, 5 altitude. Every other property keeps 0 and takes the
 * default branch.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap
{
	static final int [] propertyOrdinals = new int[EWDPropriete.values().length];
	static 
	{
		// If a constant is missing from the enum at runtime, NoSuchFieldError is swallowed and
		// that entry stays 0.
		try {propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 1;} catch (NoSuchFieldError ex) {}
		try {propertyOrdinals[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 2;} catch (NoSuchFieldError ex) {}
		try {propertyOrdinals[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;} catch (NoSuchFieldError ex) {}
		try {propertyOrdinals[EWDPropriete.PROP_VISIBLE.ordinal()] = 4;} catch (NoSuchFieldError ex) {}
		try {propertyOrdinals[EWDPropriete.PROP_ALTITUDE.ordinal()] = 5;} catch (NoSuchFieldError ex) {}
	}
}
