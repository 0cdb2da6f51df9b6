/*
 * Builds the exception message from an error code. buildMessage picks one of the decoded templates
 * for that code and formats it, adding the first parameter when the code takes one. The finished
 * message then goes to the ExecutionListener constructor, and getErrorCode returns the code as
 * given.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public final class LiveUpdateException extends ExecutionListener {
	
	/**
	 * Codes 1, 3, 4 and 5 format their template with one parameter, so callers must pass at least
	 * one string with them.
	 */
	final static int ERROR_CODE_NO_PARAM  = 2;
	final static int ERROR_CODE_PARAM_1   = 1;
	final static int ERROR_CODE_PARAM_3   = 3;
	final static int ERROR_CODE_PARAM_4   = 4;
  final static int ERROR_CODE_PARAM_5   = 5;
  final static int ERROR_CODE_UNKNOWN   = -1;

	/**
	 * Seven templates, decoded once when the class loads; buildMessage reaches them by index, and
	 * the index is not the code.
	 */
	private static final String messages[] = { decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		decryptChars(toCharKey("")), 
		};

	private int errorCode;

	private static String buildMessage(int pErrorCode, String... pParam) {
		String message = null;
		switch (pErrorCode) {
			case ERROR_CODE_PARAM_1:
				// Only pParam[0] is read; an empty parameter array here throws
				// ArrayIndexOutOfBoundsException.
				message = MessageFormatter.getMessage(messages[6], pParam[0]);
				break;

			case ERROR_CODE_NO_PARAM:
				message = MessageFormatter.getMessage(messages[4]);
				break;

			case ERROR_CODE_UNKNOWN:
				message = MessageFormatter.getMessage(messages[5]);
				break;

			case ERROR_CODE_PARAM_3:
				message = MessageFormatter.getMessage(messages[3], pParam[0]);
				break;

			case ERROR_CODE_PARAM_4:
				message = MessageFormatter.getMessage(messages[1], pParam[0]);
				break;

			case ERROR_CODE_PARAM_5:
				message = MessageFormatter.getMessage(messages[0], pParam[0]);
				break;

			// An unrecognised code logs an assertion failure, then uses the same template as
			// ERROR_CODE_UNKNOWN, so the constructor still gets a message.
			default:
				DebugAssertLog.alwaysFail(messages[2]);
				message = MessageFormatter.getMessage(messages[5]);
				break;
		}
		return message;
	}

	public LiveUpdateException(int pErrorCode, String... pParam) {
		super(buildMessage(pErrorCode, pParam));
		this.errorCode = pErrorCode;
	}

	@Override
	public int getErrorCode() {
		return this.errorCode;
	}
	
	// décode une chaîne chiffrée par XOR
	private static String decryptChars(char[] encodedChars) {
		int length = encodedChars.length;
		for (int i = 0; length > i; i++) {
			char ch = encodedChars[i];
			char key;
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 12;
					break;
			}
			encodedChars[i] = (char) (ch ^ key);
		}
		return new String(encodedChars).intern();
	}

	private static char[] toCharKey(String encoded) {
		char[] encodedChars = encoded.toCharArray();
		if (encodedChars.length == 1) {
			encodedChars[0] ^= 12;
		}
		return encodedChars;
	}
}
