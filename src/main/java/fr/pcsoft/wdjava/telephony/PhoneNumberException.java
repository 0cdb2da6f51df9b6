/*
 * Phone-number error carrying a numeric code, which stays 0 when only a message is given.
 */
package fr.pcsoft.wdjava.telephony;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class PhoneNumberException extends ExecutionListener {
	
	private int errorCode = 0;

	@Override
	public int getErrorCode() {
		return this.errorCode;
	}

	public PhoneNumberException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public PhoneNumberException(String message) {
		super(message);
	}
}
