/*
 * Adapts the rating field to the shared ChampDisplay machinery. It reports a value whenever the
 * committed note total is above zero, is always valid and never active as a display, and swaps the
 * field's outer border and label text colour when a display binding is applied.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.DisplayBinding;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
**  {@link ChampDisplay} associé au champ notation.
**/
class RatingInputValidator extends ChampDisplay
{

	private static final String decrypt2 = decode(toChars(""));
	final WDChampRating champ;

	RatingInputValidator(WDChampRating champ,ChampControl pcLier)
	{
		super(pcLier);
		this.champ = champ;
	}

	@Override
	public String getDefaultText()
	{
		return MessageFormatter.getText(decrypt2);
	}

	@Override
	public boolean hasValue()
	{
		// Uses committed values, not display values, so an animation in progress does not change
		// whether the field counts as filled.
		return champ.notes.getTotal(false) > 0.0f;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	public boolean isDisplayActive()
	{
		return false;
	}

	@Override
	public void applyBinding(DisplayBinding ancienEtatForce,DisplayBinding etatApplique)
	{
		// The current border and label colour are copied into the applied state first, so they can
		// be restored later, before the forced state overwrites them.
		if (etatApplique != null)
		{
			etatApplique.exteriorBorder = champ.cadreExterieur;
			etatApplique.textColor = champ.getCompLibelle().getCurrentTextColor();
		}

		// A null border or a zero colour in the forced state means nothing to restore for that
		// part, and the field keeps its current look.
		if (ancienEtatForce.exteriorBorder != null)
			champ.setCadreExterieur(ancienEtatForce.exteriorBorder);

		if (ancienEtatForce.textColor != 0)
			ViewUtils.setTextColorUniform(champ.getCompLibelle(), ColorUtils2.resolveColor(ancienEtatForce.textColor));
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, then interns the resulting
	 * string.
	 */
	private static String decode(char[] cs)
	{
		int length = cs.length;
		for (int i = 0; length > i; i++)
		{
			char c1 = cs[i];
			int key = i % 5;
			cs[i] = (char) (c1 ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 10 : 23 : 65 : 105 : 123));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0xa;
		return cs;
	}
}
