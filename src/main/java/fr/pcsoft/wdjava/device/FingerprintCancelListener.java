/*
 * Handles cancellation of the fingerprint dialog by reporting state 1 with a formatted message to
 * the owning FingerprintAuth and then cancelling it. The message is built once, at class load, by
 * passing a literal through toCharArray and then decodeString.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class FingerprintCancelListener implements DialogInterface.OnCancelListener {
	// -- Constantes -- //

	private static final String MESSAGE = decodeString(toCharArray(
			""));


	final FingerprintAuth owner;

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.notifyState(1, MessageFormatter.getFormattedString(MESSAGE));
		owner.cancel();
	}

	FingerprintCancelListener(FingerprintAuth auth) {
		owner = auth;
	}
	// Méthode de décryptage de la chaine en paramètre
	private static String decodeString(final char[] pToDecrypt) {
		final int lCouille = pToDecrypt.length;
		for (int i = 0; lCouille > i; i++) {
			char b = pToDecrypt[i];
			// Each character is XORed with one of five values picked by its index modulo 5, so the
			// key repeats every five characters.
			final int lModulo = i % 5;
			int xor;
			switch (lModulo) {
				case 0:
					xor = 24;
					break;
				case 1:
					xor = 2;
					break;
				case 2:
					xor = 84;
					break;
				case 3:
					xor = 96;
					break;
				default:
					xor = 11;
			}
			b = (char) (b ^ xor);
			pToDecrypt[i] = b;
		}
		return new String(pToDecrypt).intern();
	}

	// Méthode de conversion "XOR-ready" :
	private static char[] toCharArray(final String s) {
		final char[] arr = s.toCharArray();
		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 11);
		return arr;
	}

}
