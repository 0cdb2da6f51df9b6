/*
 * Filters mask input by replacing one fixed string with another in the given text, ignoring the
 * insertion position and the field. Both strings are built once at class load, when toDecodeChars
 * and then decodeText turn the stored literals into the pair that filter uses.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Controleur de filtre "remplacement" d'une chaine fixe par une autre dans le texte saisi.
 */
class TextReplaceFilter
	implements MaskCharFilter {
	/**
	 * Index 0 is the text to find and index 1 its replacement; built in static initialization,
	 * before any instance exists.
	 */
	private static final String[] replacementPair = {decodeText(toDecodeChars("")), //$NON-NLS-1$
		decodeText(toDecodeChars("")), //$NON-NLS-1$
	};
	/**
	 * Référence du controleur parent
	 * 
	 */
	final MaskEditor editor;

	/**
	 * Constructeur.<br>
	 * 
	 * @param properties
	 * le controleur parent.
	 */
	TextReplaceFilter(final MaskEditor properties) {
		super();
		this.editor = properties;
	}

	private static String decodeText(char[] data) {
		for (int i = 0, len = data.length; len > i; i++) {
			char c = data[i];
			int xor;
			// The key is picked by index modulo 5, so the five keys repeat every five chars; XOR
			// undoes itself, so a second pass restores the input.
			switch (i % 5) {
				case 0:
					xor = 3;
					break;
				case 1:
					xor = 59;
					break;
				case 2:
					xor = 99;
					break;
				case 3:
					xor = 32;
					break;
				default:
					xor = 108;
					break;
			}
			data[i] = (char) (c ^ xor);
		}
		return new String(data).intern();
	}

	private static char[] toDecodeChars(String text) {
		char[] d = text.toCharArray();

		// A one-char input is XORed with 108 here, and decodeText then XORs index 0 with 3, so
		// that char ends XORed with 111.
		if (d.length == 1)
			d[0] ^= 108;
		return d;
	}

	@Override
	public String filter(String content,
			int originalLen, ChampSaisissable textEditor) {
		return StringUtils.replace(content, replacementPair[0], replacementPair[1]);
	}
}
