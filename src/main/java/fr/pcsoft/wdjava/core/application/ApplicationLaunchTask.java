package fr.pcsoft.wdjava.core.application;

import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/** 
 * Asynchronous application launch task.
 * <p>
 * The tasks performed at this level are as follows:
 * </p>
 * <ul>
 *   <li>If the launch succeeds, opens the application's first window.</li>
 *   <li>Terminates the application launcher.</li>
 * </ul>  
 */
class ApplicationLaunchTask implements Runnable {
	/**
	 * Key to retrieve the window to open from the extras of the Intent.
	 */
	private static final String extraKey = decryptString(toDecodeBuffer(""));
	/** 
	 * Launcher that will be closed once the launch task is complete.
	 */
	final WDAbstractLanceur launcher;
	/**
	 * Additional parameters specified by the Intent.
	 */
	final Bundle extras;

	@Override
	public void run() {
		final AppManager _mAM = AppManager.getInstance();
		_mAM.getMainProject();
		// We perform the launch processing of the application.
		if (_mAM.launch()) {
			// Then we launch the first window.
			if (!_mAM.isStartupPending()) {
				if (extras != null) {
					final String _mWindowName = extras.getString(extraKey);
					if (!StringUtils.isEmpty(_mWindowName)) {
						_mAM.openWindow(extras.getString(extraKey), ActivityProvider.getParameters(extras));
					} else {
						_mAM.openWindow((String) null, new WDObjet[0]);
					}
				} else {
					_mAM.openWindow((String) null, new WDObjet[0]);
				}
			}
		}
		launcher.finish();
	}

	/** 
	 * Creates the launch task of the application.
	 * 
	 * @param pLauncher Launcher that will be closed at the end of the task.
	 * @param pExtras Additional parameters specified by the Intent.
	 */
	ApplicationLaunchTask(WDAbstractLanceur pLauncher, Bundle pExtras) {
		launcher = pLauncher;
		extras = pExtras;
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
				_k = 17;
			} else if (i5 == 1) {
				_k = 51;
			} else if (i5 == 2) {
				_k = 40;
			} else if (i5 == 3) {
				_k = 89;
			} else {
				_k = 25;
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
	 * the first character of the result is XOR-masked with {@code 25}.
	 * </p>
	 *
	 * @param pData Encoded string value.
	 * @return Character array ready for decryption.
	 */
	private static char[] toDecodeBuffer(String pData) {
		char[] _buffer = pData.toCharArray();
		if (_buffer.length == 1) {
			_buffer[0] = (char) (_buffer[0] ^ 25);
		}
		return _buffer;
	}
}
