/*
 * Maps EWDPropriete ordinals to case numbers 1 to 6 used by the property switches of
 * WDVoixDeSynthese; ordinals not listed keep the default 0 and reach the default branch.
 */
package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Mapping des propriétés
 *
 * @see fr.pcsoft.wdjava.core.EWDPropriete
 */
class PropertyIndexMap {
	/** Tableau d'indexation pour les propriétés */
	static final int[] PROPERTY_ORDINALS = new int[EWDPropriete.values().length];
	static {
		// Each entry is guarded separately, so a constant missing from the enum at run time skips
		// only its own entry.
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_QUALITE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_NOM.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_LANGUE.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_SOUSLANGUE.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_GENRE.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			PROPERTY_ORDINALS[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
