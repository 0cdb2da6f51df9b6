/*
 * Reads a secure system setting as an integer and reports whether it is non-zero, where the base
 * class checks for a non-empty string.
 */
package fr.pcsoft.wdjava.platform.compat;

import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public class SecureSettingsCompat extends JellyBeanMr1Compat {

	private static final String[] settingsStrings = { decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")) };

	@Override
	public boolean isSettingEnabled() {
		int isSetup = 0;
		try {
			// A missing setting throws SettingNotFoundException, which is logged while isSetup
			// stays 0, so the answer is false.
			isSetup = Settings.Secure.getInt(AppManager.getInstance().getResolver(), settingsStrings[1]);
		} catch (Settings.SettingNotFoundException e) {
			DebugAssertLog.logError(settingsStrings[0], e);
		}
		return isSetup != 0;
	}

	private static char[] toCharBuffer(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 96;
		return chars;
	}

	private static String decrypt(char[] data) {
		int i = 0;
		for (int length = data.length; length > i; i++) {
			int mod = i % 5;
			data[i] ^= (mod == 0 ? 109 : mod == 1 ? 114 : mod == 2 ? 73 : mod == 3 ? 55 : 96);
		}
		return new String(data).intern();
	}
}
