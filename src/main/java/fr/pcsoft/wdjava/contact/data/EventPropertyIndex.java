package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

/** Numéros des propriétés d'une date de contact (..Date). */
class EventPropertyIndex {
	/**
	 * Only PROP_DATE gets 1; every other ordinal keeps the default 0.
	 */
	static final int[] indexMap = new int[EWDPropriete.values().length];

	static {
		indexMap[EWDPropriete.PROP_DATE.ordinal()] = 1;
	}
}
