package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Maps property ordinals to the switch indices used by {@link WDContactTelephone}.
 */
class PropertyIndexNumero {

	static final int[] indexMap;
	static {
		indexMap = new int[EWDPropriete.values().length];

		try {
			indexMap[EWDPropriete.PROP_NUMERO.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
	}
}
