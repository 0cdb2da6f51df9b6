/*
 * Filter that maps each character of the incoming text from table 1 to table 0 with
 * StringUtils.translate, ignoring position and field.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Translates the characters of the second table back into those of the first.
 */
class PairRestoreFilterB implements MaskCharFilter {
	/**
	 * Built once at class load with this class's own keys: 0x1B for one-character input, then five
	 * index-based values.
	 */
	private static final String[]	PAIR_TOKENS_D	= new String[] {
			decodeString(toPaddedChars("")),
			decodeString(toPaddedChars("")) };
	final MaskEditor				this$0;

	PairRestoreFilterB(MaskEditor param1) {
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component) {
		return StringUtils.translate(filteredText, PAIR_TOKENS_D[1], PAIR_TOKENS_D[0]);
	}

	private static char[] toPaddedChars(String _value) {
		final char[] t = _value.toCharArray();
		if (t.length == 1) {
			t[0] ^= 0x1B;
		}
		return t;
	}

	/**
	 * XORs each character in place by index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] _value) {
		final int length = _value.length;
		for (int i = 0; i < length; i++) {
			_value[i] ^= (char) (i % 5 == 0 ?
					0x1D :
					(i % 5 == 1 ?
							'4' :
							(i % 5 == 2 ?
									'E' :
									(i % 5 == 3 ? '-' : 0x1B))));
		}
		return new String(_value).intern();
	}
}
