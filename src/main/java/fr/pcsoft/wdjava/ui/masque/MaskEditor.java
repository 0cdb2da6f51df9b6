/*
 * Holds a predefined mask string and the selection its filters set, and exposes that selection
 * through EditContext. isMaskChar separates input positions from literal ones. The inner
 * PairReplaceFilter rewrites entered text by translating characters between its two tables.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Modificateur de champ de saisie des masques prédéfinis : il porte le masque lu par ses filtres
 * ({@link MaskCharFilter}) et la sélection qu'ils posent après leur saisie.
 */
class MaskEditor implements EditContext {
	/** Caractères du masque qui attendent une saisie ; les autres sont recopiés tels quels. */
	private static final String MASK_CHARS = "9ALalC?"; //$NON-NLS-1$
	final String mask;
	final int maskLength;
	/**
	 * Both selection bounds start at -1 until they are set.
	 */
	int selectionStart = -1;
	int selectionEnd = -1;

	MaskEditor(String mask) {
		// A null mask becomes empty, so maskLength is 0 and no position expects input.
		this.mask = mask != null ? mask : ""; //$NON-NLS-1$
		this.maskLength = this.mask.length();
	}

	boolean isMaskChar(char c) {
		// Example: '9' and '?' count as input positions, while '/' and '-' are copied literally.
		return MASK_CHARS.indexOf(c) >= 0;
	}

	@Override
	public int getSelectionStart() {
		return this.selectionStart;
	}

	@Override
	public int getSelectionEnd() {
		return this.selectionEnd;
	}

	/**
	 * Translates the characters of the first table into those of the second.
	 */
	class PairReplaceFilter implements MaskCharFilter {
		private static final String[]	PAIR_TOKENS	= new String[] {
			decodeString(toPaddedChars("")),
			decodeString(toPaddedChars("")) };
		final MaskEditor				this$0;

		PairReplaceFilter(MaskEditor param1) {
			// Keeps the editor that created the filter.
			this.this$0 = param1;
		}

		@Override
		public String filter(String filteredText, int startPosition, ChampSaisissable component) {
			// Each character found in the first table is replaced by the character at the same
			// index in the second.
			return StringUtils.translate(filteredText, PAIR_TOKENS[0], PAIR_TOKENS[1]);
		}

		private static char[] toPaddedChars(String _value) {
			final char[] t = _value.toCharArray();
			if (t.length == 1) {
				t[0] ^= 0x3C;
			}
			return t;
		}

		private static String decodeString(char[] _value) {
			final int length = _value.length;
			for (int i = 0; i < length; i++) {
				_value[i] ^= (char) (i % 5 == 0 ?
						'0' :
						(i % 5 == 1 ?
								'8' :
								(i % 5 == 2 ?
										0x3C :
										(i % 5 == 3 ?
												'5' :
												0x3C))));
			}
			return new String(_value).intern();
		}
	}
}
