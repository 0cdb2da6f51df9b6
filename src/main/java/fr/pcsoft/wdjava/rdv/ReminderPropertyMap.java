package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Représente le mapping des propriétés d'un rappel.
 */
class ReminderPropertyMap {
	/**
	 * Table de correspondance des ordinaux des EWDPropriété avec le code de la propriété.
	 */
	static final int propertyOrdinals[] = new int[EWDPropriete.values().length];
	static {
		try {
			propertyOrdinals[EWDPropriete.PROP_DELAI.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
	}
}
