/*
 * Lookup table indexed by EWDPropriete ordinal and sized to every property, so any ordinal is
 * valid; unlisted entries stay 0.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Propriétés traitées par les collections elles-mêmes (1 : ..Nom, vide pour une collection).
 */
class CollectionPropertyMap {
	static final int[] ordinalMap = new int[EWDPropriete.values().length];

	static {
		ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 1;
	}
}
