/*
 * Translates the outcomes of an androidx BiometricPrompt into a numeric state and a message,
 * passes them to BiometricAuth.notifyResult, and then clears BiometricAuth.pendingCallback so that
 * a later prompt can install a new one. Success reports state 0 with an empty message. Errors
 * report 1, or 2 for missing or unavailable hardware, or 3 when the negative button was pressed. A
 * single rejected attempt is not reported, because the prompt keeps listening after it.
 */
package fr.pcsoft.wdjava.device;

import androidx.biometric.BiometricPrompt;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

	/**
	 * Built once at class load through toCharArray and then decodeString. Index 0 joins the two
	 * parts of the error message, and indexes 1 and 2 are keys passed to
	 * MessageFormatter.getFormattedString.
	 */
	private static final String[] STRINGS = new String[]{decodeString(toCharArray("")), //0
			decodeString(toCharArray("")), //1
			decodeString(toCharArray(""))}; //2

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);

		// Default state 1 covers every error code not listed below, and for those the system's
		// errString is kept as it is.
		int state = 1;

		switch(errorCode)
		{
			case BiometricPrompt.ERROR_HW_UNAVAILABLE:
			case BiometricPrompt.ERROR_HW_NOT_PRESENT:
				state = 2;
				break;
			case BiometricPrompt.ERROR_USER_CANCELED:
				// For a cancel by the user, the system text is replaced by a formatted message.
				errString = MessageFormatter.getFormattedString(STRINGS[1]);
				break;
			case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
				errString = "";
				state = 3;
				break;
		}

		// The message is the formatted prefix, then the separator, then errString; for the
		// negative button errString was emptied, so only the prefix and separator remain.
		BiometricAuth.notifyResult(state,MessageFormatter.getFormattedString(STRINGS[2])+STRINGS[0]+errString);
		BiometricAuth.pendingCallback = null;
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();

	}

	@Override
	public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		BiometricAuth.notifyResult(0,"");
		BiometricAuth.pendingCallback = null;

	}

	/**
	 * Rebuilds the text by XOR of each char with a key chosen by its position modulo 5, so index 7
	 * uses the key of case 2. The given array is modified in place, and the result is returned as
	 * an interned String.
	 */
	private static String decodeString(char[] arrayToDecode)
	{
		final int length = arrayToDecode.length;
		int key;
		for (int i = 0; length > i; i++) {
			char chr = arrayToDecode[i];
			switch(i%5)
			{
				case 0:
					key = 0x73;
					break;
				case 1:
					key = 0x3d;
					break;
				case 2:
					key = 0x23;
					break;
				case 3:
					key = 0x21;
					break;
				default:
					key = 0x62;
			}
			arrayToDecode[i] = (char) (chr ^ key);
		}

		return new String(arrayToDecode).intern();
	}

	/**
	 * A single-character input gets one extra XOR before it reaches decodeString; empty or longer
	 * input is passed through unchanged.
	 */
	private static char[] toCharArray(String s) {
		char[] arrayToEncode = s.toCharArray();
		if(arrayToEncode.length == 1)
			arrayToEncode[0] = (char) (arrayToEncode[0] ^ 0x62);
		return arrayToEncode;
	}
}
