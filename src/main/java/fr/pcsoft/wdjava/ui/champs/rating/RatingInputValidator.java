package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ChampDisplay;
import fr.pcsoft.wdjava.ui.champs.ValidationState;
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
	public String getDefaultMessage()
	{
		return MessageFormatter.getText(decrypt2);
	}

	@Override
	public boolean hasValue()
	{
		return champ.notes.getTotal(false) > 0.0f;
	}

	@Override
	public boolean isValidationEnabled()
	{
		return true;
	}

	@Override
	public boolean isBlockingOnInvalid()
	{
		return false;
	}

	@Override
	public void applyState(ValidationState ancienEtatForce,ValidationState etatApplique)
	{
		if (etatApplique != null)
		{
			etatApplique.border = champ.cadreExterieur;
			etatApplique.labelColor = champ.getCompLibelle().getCurrentTextColor();
		}

		if (ancienEtatForce.border != null)
			champ.setCadreExterieur(ancienEtatForce.border);

		if (ancienEtatForce.labelColor != 0)
			ViewUtils.setTextColor(champ.getCompLibelle(), ColorUtils2.convertColor(ancienEtatForce.labelColor));
	}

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
