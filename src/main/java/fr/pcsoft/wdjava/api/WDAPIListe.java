/*
 * Opens a combo control's drop-down list. comboOuvre opens a context named by a string built once
 * at class load, then resolves the control through the inherited getChampListe helper and unrolls
 * it. The context is closed in a finally block, so it is released even when the lookup or the
 * unroll throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.ui.champs.combo.ComboListControl;

public class WDAPIListe extends WDAPIListe_Commun {
	private final static String contextName = decode(prepareChars(""));

	/**
	 * Fonction publique ComboOuvre. <br>
	 * Ouvre un champ combo.<br>
	 *
	 * @param prmChampPresent
	 *        Le champ combo à ouvrir
	 */
	public static synchronized void comboOuvre(WDObjet prmChampPresent) {
		final WDContexte context = ContexteGestionnaire.ouvrirAvecIndicateurs(WDAPIListe.contextName, 12);
		try {
			final ComboListControl combo = getChampListe(prmChampPresent, 1, true, ComboListControl.class);
			combo.deroule();
		} finally {
			context.fermer();
		}
	}

	/**
	 * Rewrites the array in place by XORing each char with one of five keys chosen by its index
	 * mod 5, so index 7 uses 0x43. It returns the interned result.
	 */
	private static String decode(char[] theChars) {
		final int l = theChars.length;
		for (int i = 0; i < l; i++) {
			char v = theChars[i];
			switch (i % 5) {
			case 0:
				v ^= 0x04;
				break;
			case 1:
				v ^= 0x49;
				break;
			case 2:
				v ^= 0x43;
				break;
			case 3:
				v ^= 0x02;
				break;
			default:
				v ^= 0x26;
			}
			theChars[i] = v;
		}
		return new String(theChars).intern();
	}

	/**
	 * A one-character input is XORed with 0x26 first, and decode then applies its index-0 key 0x04
	 * on top. Longer inputs pass through unchanged.
	 */
	private static char[] prepareChars(String theString) {
		final char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			final char state = chars[0];
			chars[0] = (char) (state ^ 0x26);
		}
		return chars;
	}
}
