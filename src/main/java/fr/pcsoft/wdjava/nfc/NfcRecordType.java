/*
 * Constants only; the declaration order fixes the ordinals, from TEXTE at 0 to INCONNU at 4.
 */
package fr.pcsoft.wdjava.nfc;

/**
 * Nature d'un enregistrement NDEF d'un tag NFC : texte, adresse (URI), données d'un type MIME, enregistrement
 * vide ou de nature inconnue.
 */
public enum NfcRecordType {
	TEXTE,
	URI,
	MEDIA,
	VIDE,
	INCONNU
}
