/*
 * Sensor error carried as the runtime's ExecutionListener type; only the (int, String) constructor
 * sets a code, so getCode returns 0 for the others.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public class SensorException  extends ExecutionListener {

	private int iErrorCode = 0;

	public SensorException(String message, String errorMsg) {
		super(message,errorMsg);
	}

	public SensorException(int code, String message) {
		super(message);
		iErrorCode = code;
	}

	public SensorException(String message) {
		super(message);
	}

	@Override
	public final int getCode() {
		return iErrorCode;
	}
}
