/*
 * Filter that, for one typed digit with no selection, placed at the end of a text under 13
 * characters that ends in a digit, appends a dot and puts the caret two past the selection start.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Appends a dot when a digit is typed at the end of the text right after another digit.
 */
class DateDotInserter implements MaskCharFilter
{
	final MaskEditor	this$0;

	DateDotInserter(MaskEditor param1)
	{
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component)
	{
		String result = filteredText;
		if (result.length() == 1)
		{
			final String currentText = component.getTexteAffiche();
			// E.g. text "1", caret 1, typed "2": returns "2." and the caret lands at 3, after the
			// dot.
			if (component.getDebutSelection() == component.getFinSelection() &&
					startPosition >= 1 &&
					startPosition == currentText.length() &&
					Character.isDigit(currentText.charAt(startPosition - 1)) &&
					Character.isDigit(result.charAt(0)) && currentText.length() + 1 < 14)
			{
				result = result + ".";
				this.this$0.selectionStart = component.getDebutSelection() + 2;
				this.this$0.selectionEnd = component.getDebutSelection() + 2;
			}
		}
		return result;
	}
}
