/*
 * Holds two ordinal-to-key tables built once when the class loads. The first gives NfcRecordType
 * values the keys 1 to 5 in the order VIDE, TEXTE, URI, MEDIA, INCONNU. The second gives four
 * EWDPropriete values the keys 1 to 4. Any constant not listed keeps key 0, and the
 * NoSuchFieldError for a missing constant is swallowed so the remaining entries still load.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;

class TagTypePropertyMap {
	static final int[] tagTypeOrdinals = new int[NfcRecordType
			.values().length];
	static final int[] propertyOrdinals = new int[EWDPropriete
			.values().length];
	static {
		try {
			tagTypeOrdinals[NfcRecordType.VIDE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagTypeOrdinals[NfcRecordType.TEXTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagTypeOrdinals[NfcRecordType.URI.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagTypeOrdinals[NfcRecordType.MEDIA.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagTypeOrdinals[NfcRecordType.INCONNU.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TYPEMIME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_LANGUE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
