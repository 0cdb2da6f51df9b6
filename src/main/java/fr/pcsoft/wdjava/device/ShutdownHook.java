/*
 * Application listener that stops every sensor when the application is released. A SensorException
 * raised while stopping is logged under logTag instead of being thrown, so the release continues.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class ShutdownHook  extends ApplicationListener
{
	/**
	 * Decoded once at class load and used only as the error log tag.
	 */
	private final static String logTag = decode(stringToChars(""));

	 @Override
	public void onRelease() {
		try {
			SensorController.stopSensorsSafely();
		} catch (SensorException e) {
			DebugAssertLog.logError(logTag, e);
		}
	}

	/**
	 * XORs each char with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decode(char chars[]){
		for (int i = 0, length = chars.length; length > i;i++){
			char current = chars[i];
			int key;
			switch(i%5){
			case 3: key = 55; break;
			case 2: key = 85; break;
			case 1: key = 124; break;
			case 0: key = 102; break;
			default: key = 31;
			}
			chars[i] = (char)(current ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed with 31 first.
	 */
	private static char[] stringToChars(String toChar) {
		char[] chars = toChar.toCharArray();
		if (chars.length == 1){
			chars[0] = (char)(chars[0] ^ 31);
		}
		return chars;
	}
	 
}
