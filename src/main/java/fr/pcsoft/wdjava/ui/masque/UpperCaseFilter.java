package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Converts entered text to uppercase.
 */
class UpperCaseFilter implements MaskCharFilter {
	final MaskEditor this$0;

	UpperCaseFilter(MaskEditor param1) {
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component) {
		String result = filteredText;
		if (result != null) {
			result = result.toUpperCase();
		}
		return result;
	}
}
