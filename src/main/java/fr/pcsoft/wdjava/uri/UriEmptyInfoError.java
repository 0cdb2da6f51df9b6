package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

final class UriEmptyInfoError extends UriError {

	final private static String label=decryptString(toKeyChars(""));
	
	/**
	 * Code d'information donné à la construction.
	 */
	final int infoCode;
	
	/**
	 * Construit un objet de gestion d'erreur lors de la manipulation des URI.<br>
	 * 
	 * @param message le message d'erreur de cet objet
	 */
	UriEmptyInfoError(final String message,final int errorCode) {
		super(message);
		infoCode=errorCode;
	}

	/**
	 * Retourne la chaîne vide, ou le libellé interne si le code d'information vaut 2
	 */
	@Override
	final public WDObjet getObjet() {
		return new WDChaine(infoCode==2?label:"");
	}

	/**
	 * Routine de décompression des messages internes
	 * 
	 * @param mess
	 *            le buffer des caractères encodés
	 * @return la chaîne de caractères des messages
	 */
	private static String decryptString(char[] mess) {
		final int c = mess.length;
		for (int i = 0; c > i; i++) {
			final char value = mess[i];
			int key = 72;
			switch (i % 5) {
				case 0:
					key = 'C';
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 'M';
					break;
				case 3:
					key = 127;
					break;
			}
			mess[i] = (char) (value ^ (char) key);
		}
		return new String(mess).intern();
	}

	/**
	 * Routine de génération des chars de clefs de cryptage
	 * 
	 * @param clef
	 *            la chaîne de clefs
	 * @return le tableau de caractères servant de clef
	 */
	private static char[] toKeyChars(String clef) {
		char[] data = clef.toCharArray();
		if (data.length == 1) {
			data[0] ^= 72;
		}
		return data;
	}
}
