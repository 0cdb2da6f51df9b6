package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** 
 * Broadcast receiver used to handle the result of the WRITE_SETTINGS permission.
 * <p>
 * This receiver is registered when the application requests the
 * WRITE_SETTINGS permission.  
 * <br>When a broadcast is received, the receiver
 * checks whether the permission has been granted and notifies
 * the permission request task accordingly.
 * </p> 
 */
class SettingsPermissionReceiver extends BroadcastReceiver {
	private static final String errorMessage = decryptString(toDecodeBuffer(""));
	/**
	 * The asynchronous task corresponding to the current permission request.
	 */
	final PermissionRequestTask task;

	/**
	 * Creates a new receiver for the specified permission request task.
	 * @param pTask The associated permission request task.
	 */
	SettingsPermissionReceiver(PermissionRequestTask pTask) {
		task = pTask;
	}

	/** 
	 * {@inheritDoc} 
	 * <p>
	 * If the permission has been granted, the task is notified to continue its execution.
	 * <br>Otherwise, an exception is passed to the task.
	 * </p>
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Settings.System.canWrite(task.activity)) {
			// The user granted the WRITE_SETTINGS permission.
			// Continue the execution of the instruction.
			task.notifyResult(null);
		} else {
			// The permission was not granted: pass an exception to the task.
			task.notifyResult(new PermissionException(errorMessage));
		}
	}

	/**
	 * Decrypts a string from its encrypted character array.
	 * <p>
	 * This method is typically used for reconstructing internal framework string
	 * identifiers and messages at runtime.
	 * </p>
	 *
	 * @param pData Encrypted character array containing the string to decrypt.
	 * @return The decrypted string as an interned {@link String} instance.
	 */
	private static String decryptString(char[] pData) {
		final int _size = pData.length;
		for (int _i = 0; _size > _i; ++_i) {
			char _c = pData[_i];
			final int _k;
			final int i5 = _i % 5;
			if (i5 == 0) {
				_k = 1;
			} else if (i5 == 1) {
				_k = 67;
			} else if (i5 == 2) {
				_k = 87;
			} else if (i5 == 3) {
				_k = 66;
			} else {
				_k = 115;
			}
			pData[_i] = (char) (_c ^ _k);
		}
		return new String(pData).intern();
	}

	/**
	 * Converts an encoded string into a character array suitable for decryption.
	 *
	 * <p>
	 * This method is used in combination with
	 * {@link #decryptString(char[])} to decrypt
	 * internal framework identifiers and string constants at runtime.
	 * </p>
	 *
	 * <p>
	 * If the input string contains less than two characters,
	 * the first character of the result is XOR-masked with {@code 's'}.
	 * </p>
	 *
	 * @param pData Encoded string value.
	 * @return Character array ready for decryption.
	 */
	private static char[] toDecodeBuffer(String pData) {
		char[] _buffer = pData.toCharArray();
		if (_buffer.length == 1) {
			_buffer[0] = (char) (_buffer[0] ^ 's');
		}
		return _buffer;
	}
}
