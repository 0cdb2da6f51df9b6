/*
 * Carries an NFC error message, an optional status string and an integer code that getCode
 * reports. The constructors without a code leave it at -1. TagEventReceiver builds these from
 * broadcast extras or with ERROR_CODE_MINUS_10 and ERROR_CODE_MINUS_11, and the read and write
 * tasks catch them when they come out of TagNFC.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class NfcException
		extends
			ExecutionListener
{

	public final static int ERROR_CODE_MINUS_8 = -8;
	public final static int ERROR_CODE_MINUS_9 = -9;
	public final static int ERROR_CODE_MINUS_3 = -3;
	public final static int ERROR_CODE_MINUS_6 = -6;
	public final static int ERROR_CODE_MINUS_5 = -5;
	public final static int ERROR_CODE_MINUS_4 = -4;
	public final static int ERROR_CODE_MINUS_7 = -7;
	public final static int ERROR_CODE_MINUS_10 = -10;
	public final static int ERROR_CODE_MINUS_11 = -11;
	public final static int ERROR_CODE_MINUS_1 = -1;
	public final static int ERROR_CODE_MINUS_2 = -2;
	
	private int code = -1;

	@Override
	public final int getCode() {
		return code;
	}

	public NfcException(String message,
			int code) {
		super(message);
		this.code = code;
	}

	public NfcException(String message) {
		super(message);
	}

	public NfcException(String message,
			String statut,
			int code) {
		super(message,
				statut);
		this.code = code;
	}

	public NfcException(String message,
			String statut) {
		super(message,
				statut);
	}

}
