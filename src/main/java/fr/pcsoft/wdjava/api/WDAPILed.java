package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.notification.NotificationHelper;

/**
 * API des LEDs.
 *
 */
public class WDAPILed {
	private static final String[] strings = {
			decode(prepareChars("")),
			decode(prepareChars("")) };

	/**
	 * Fonction publique LedAllume. <br>
	 * Allume la LED.<br>
	 *
	 * @param noLED
	 *            Couleur ou numéro de la LED à allumer.
	 * @param dureeMs
	 *            Durée d'allumage de la LED.
	 * @param isClignote
	 *            Mode clignotant ou non de la LED.
	 */
	public static void ledAllume(int noLED, WDObjet dureeMs, boolean isClignote) {
		final WDContexte context = ContexteGestionnaire.ouvrir(WDAPILed.strings[0], false);
		try {
			NotificationHelper.showNotification(noLED, DataConverter.getIntValue(dureeMs, DureeUnit.MILLISECOND), isClignote);
		} finally {
			context.fermer();
		}
	}

	/**
	 * Fonction publique LedAllume. <br>
	 * Allume la LED.<br>
	 *
	 * @param noLED
	 *            Couleur ou numéro de la LED à allumer.
	 * @param dureeMs
	 *            Durée d'allumage de la LED.
	 */
	public static void ledAllume(int noLED, WDObjet dureeMs) {
		ledAllume(noLED, dureeMs, false);
	}

	/**
	 * Fonction publique LedAllume. <br>
	 * Allume la LED pendant 3000 ms.<br>
	 *
	 * @param noLED
	 *            Couleur ou numéro de la LED à allumer.
	 */
	public static void ledAllume(int noLED) {
		ledAllume(noLED, new WDEntier4(3000), false);
	}

	/**
	 * Fonction publique LedEteint. <br>
	 * Eteint la LED.<br>
	 */

	public static void ledEteint() {
		final WDContexte context = ContexteGestionnaire.ouvrir(WDAPILed.strings[1], false);
		try {
			NotificationHelper.cancelDefaultNotification();
		} finally {
			context.fermer();
		}
	}

	private static String decode(char[] theChars) {
		final int l = theChars.length;
		for (int i = 0; i < l; i++) {
			char v = theChars[i];
			switch (i % 5) {
			case 0:
				v ^= 0x6f;
				break;
			case 1:
				v ^= 0x36;
				break;
			case 2:
				v ^= 0x3a;
				break;
			case 3:
				v ^= 0x40;
				break;
			default:
				v ^= 0x0f;
			}
			theChars[i] = v;
		}
		return new String(theChars).intern();
	}

	private static char[] prepareChars(String theString) {
		final char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			final char state = chars[0];
			chars[0] = (char) (state ^ 0x0f);
		}
		return chars;
	}
}
