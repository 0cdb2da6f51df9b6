package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/** 
 * Asynchronous task binding the application to a local service.
 * <p>
 * Once the connection is established, the manager can access the service.
 * </p>
 */
class ServiceBindTask extends BackgroundTask {
	/**
	 * Strings used by the task (error message, service class name).
	 */
	private static final String[] serviceStrings = {decryptString(toDecodeBuffer("")), decryptString(toDecodeBuffer(""))};
	/**
	 * Manager hosting the service.
	 */
	final AppManager manager;

	/** 
	 * {@inheritDoc} 
	 * <p>
	 * Binds to the service; if the binding cannot be done, the end of the task is notified.
	 * </p>
	 */
	@Override
	protected void doWork() {
		final AppManager _mAM = AppManager.getInstance();
		final Context _mContext = _mAM.getContext();
		// To bind to the service, we need its class.
		Class<?> _mServiceClass = WDServiceLocal.class;
		if (_mAM.isConsoleMode()) {
			try {
				_mServiceClass = Class.forName(serviceStrings[1]);
			} catch (ClassNotFoundException e) {
				DebugAssertLog.logError(serviceStrings[0], e);
				// We notify the end of the process.
				notifyEnd();
				return;
			}
		}
		// We get access to the service.
		if (!_mContext.bindService(new Intent(_mContext, _mServiceClass), new ServiceConnectionListener(this), Context.BIND_AUTO_CREATE)) {
			// We notify the end of the process.
			notifyEnd();
		}
	}

	/** 
	 * Creates a new service binding task.
	 * 
	 * @param pService Manager hosting the service.
	 */
	ServiceBindTask(AppManager pService) {
		manager = pService;
	}

	/** Le service est lié : fin de la tâche. */
	void onServiceBound() {
		notifyEnd();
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
				_k = 25;
			} else if (i5 == 1) {
				_k = 76;
			} else if (i5 == 2) {
				_k = 59;
			} else if (i5 == 3) {
				_k = 53;
			} else {
				_k = 67;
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
	 * the first character of the result is XOR-masked with {@code 'C'}.
	 * </p>
	 *
	 * @param pData Encoded string value.
	 * @return Character array ready for decryption.
	 */
	private static char[] toDecodeBuffer(String pData) {
		char[] _buffer = pData.toCharArray();
		if (_buffer.length == 1) {
			_buffer[0] = (char) (_buffer[0] ^ 'C');
		}
		return _buffer;
	}
}
