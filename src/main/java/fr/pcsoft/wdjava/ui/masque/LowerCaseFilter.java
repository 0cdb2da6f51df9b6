/*
 * Filter that lowercases the whole incoming text with the default locale and returns null
 * unchanged; position and field are unused.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Converts text to lowercase.
 */
class LowerCaseFilter implements MaskCharFilter
{
	final MaskEditor	this$0;

	LowerCaseFilter(MaskEditor param1)
	{
		this.this$0 = param1;
	}

	@Override
	public String filter(
			String filteredText,
			int startPosition,
			ChampSaisissable component)
	{
		String result = filteredText;
		if (result != null)
		{
			result = result.toLowerCase();
		}
		return result;
	}
}
