/*
 * Asks the activity, through a no-argument method looked up by name on its runtime class, whether
 * it is legacy; any failure, including a missing method, answers false.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.app.Activity;

public class NougatCompat extends LollipopCompat {
	private final static String reflectiveMethodName = decrypt(toCharBuffer(""));

	@Override
	public boolean isLegacyActivity(Activity pActivity) {
		try {
			// The cast expects a Boolean; a null or other result throws inside the try and also
			// gives false.
			return (Boolean) pActivity.getClass().getMethod(reflectiveMethodName).invoke(pActivity);
		} catch (Exception e) {
			return false;
		}
	}

	private static char[] toCharBuffer(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 39;
		return chars;
	}

	private static String decrypt(char[] data) {
		int i = 0;
		for (int length = data.length; length > i; i++) {
			int mod = i % 5;
			data[i] ^= (mod == 0 ? 77 : mod == 1 ? 92 : mod == 2 ? 7 : mod == 3 ? 46 : 39);
		}
		return new String(data).intern();
	}
}
