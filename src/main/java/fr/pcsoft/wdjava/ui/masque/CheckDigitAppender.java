/*
 * Filter that, when a single digit is typed into a field already showing seven characters, appends
 * the check digit StringUtils computes over all eight and sets the editor's selection to 8..9;
 * other input passes through unchanged.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Appends a computed check digit when the eighth digit is entered.
 */
class CheckDigitAppender implements MaskCharFilter
{
	final MaskEditor	this$0;

	CheckDigitAppender(MaskEditor param1)
	{
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component)
	{
		String result = filteredText;
		if (result.length() == 1)
		{
			final char inputChar = result.charAt(0);
			if (Character.isDigit(inputChar))
			{
				final String currentText = component.getTexteAffiche();
				// This range test lets only ASCII '0' to '9' through, narrower than
				// Character.isDigit.
				if (currentText.length() == 7 &&
						inputChar > '/' && inputChar < ':')
				{
					String checkDigit = StringUtils.computeCheckDigit(currentText + result);
					result = result + checkDigit;
					this.this$0.selectionStart = 8;
					this.this$0.selectionEnd = 9;
				}
			}
		}
		return result;
	}
}
