/*
 * Filter that rebuilds the whole incoming text with a space before the characters at zero-based
 * offsets 3, 6 and 9; position and field are unused.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Adds a space character every three entered characters (up to the
 * first ten characters).
 */
class LimitedSpaceGrouper implements MaskCharFilter {
	final MaskEditor this$0;

	LimitedSpaceGrouper(MaskEditor param1) {
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component) {
		String result = filteredText;
		final int textLength = result.length();
		final StringBuffer buffer = new StringBuffer(textLength + 3);
		int offset = 0;
		for (int i = 0; i < textLength; i++) {
			final char currentChar = result.charAt(i);
			// E.g. "abcdefghijklm" becomes "abc def ghi jklm", with no space before offset 12.
			if (offset > 0 && offset % 3 == 0 && offset <= 9) {
				buffer.append(' ');
			}
			buffer.append(currentChar);
			offset++;
		}
		return buffer.toString();
	}
}
