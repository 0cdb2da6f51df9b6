package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Translates the characters of the first table into those of the second.
 */
class PairReplaceFilter implements MaskCharFilter {
	private static final String[]	PAIR_TOKENS	= new String[] {
		decodeString(toPaddedChars("")),
		decodeString(toPaddedChars("")) };
	final MaskEditor				this$0;

	PairReplaceFilter(MaskEditor param1) {
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, EditableField component) {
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
