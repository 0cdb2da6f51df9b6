/*
 * Maps each NfcRecordType ordinal to a switch key from 1 to 5 for TagRecord.create. Types not
 * listed stay 0, and a NoSuchFieldError for a missing constant is ignored.
 */
package fr.pcsoft.wdjava.nfc;

class TagRecordTypeMap {
	static final int[] tagRecordTypeOrdinals = new int[NfcRecordType
			.values().length];
	static {
		try {
			tagRecordTypeOrdinals[NfcRecordType.TEXTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagRecordTypeOrdinals[NfcRecordType.URI.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagRecordTypeOrdinals[NfcRecordType.MEDIA.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagRecordTypeOrdinals[NfcRecordType.VIDE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			tagRecordTypeOrdinals[NfcRecordType.INCONNU.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
