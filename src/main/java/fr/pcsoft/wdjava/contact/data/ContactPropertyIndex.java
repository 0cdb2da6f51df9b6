package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Indices des propriétés communes aux données typées d'un contact ({@link ContactTypedEntry}).
 */
class ContactPropertyIndex {
	/**
	 * The array is indexed by property ordinal. Any property not assigned below keeps 0, which
	 * means it has no entry here.
	 */
	static final int[] indexMap = new int[EWDPropriete.values().length];

	static {
		// The label property gets 1 and the type property gets 2.
		indexMap[EWDPropriete.PROP_ETIQUETTE.ordinal()] = 1;
		indexMap[EWDPropriete.PROP_TYPE.ordinal()] = 2;
	}
}
