package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

class ShowMessageRunnable implements Runnable {

	private final static String encodedStrings = ShowMessageRunnable
			.decodeString(ShowMessageRunnable
					.stringToChars(""));
	
	final NdefMessageProvider provider;
			
	ShowMessageRunnable(NdefMessageProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		DeviceUtils.vibrateFor(350);
		provider.activity.showStatus(MessageFormatter
				.formatStatus(encodedStrings, 
						 new String[0]));
	}

	private static String decodeString(char[] encoded) {
		final int nNbChars = encoded.length;
		for (int i = 0; nNbChars > i; i++) {
			final char b = encoded[i];
			switch (i % 5) {
				case 0 : encoded[i] = (char) (b ^ 108); break;
				case 1 : encoded[i] = (char) (b ^ 83); break;
				case 2 : encoded[i] = (char) (b ^ 84); break;
				case 3 : encoded[i] = (char) (b ^ 49); break;
				case 4 : encoded[i] = (char) (b ^ 6); break;
			}
		}
		return new String(encoded).intern();
	}

	private static char[] stringToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\u0006';
		return chars;
	}

}
