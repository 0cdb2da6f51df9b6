/*
 * Holds one star's committed value and its displayed value, both kept within 0 to 1; they differ
 * only while a display-only update, such as an animation step, is in effect.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

final class RatingNote
{
	private float value = 0.0f;
	private float displayValue = 0.0f;

	RatingNote()
	{}

	public final float getValue()
	{
		return value;
	}

	public final boolean isDirty()
	{
		return value != displayValue;
	}

	public final boolean setValue(float nValue)
	{

		try
		{
			// The equality test runs before clamping, so setValue(1.5) on a note already at 1
			// still returns true.
			if (value == nValue)
				return false;
			if (nValue < 0.0f)
				nValue = 0.0f;
			else if (nValue > 1.0f)
				nValue = 1.0f;
			value = nValue;
		}
		finally
		{
			// Runs on every path, including the early return, so any call to setValue realigns the
			// display value with the committed value.
			displayValue = value;
		}
		return true;
	}	

	public final float getDisplayValue()
	{
		return displayValue;
	}
	
	public final boolean setDisplayValue(float nValue)
	{
		if (displayValue != nValue)
		{
			if (nValue < 0.0f)
				nValue = 0.0f;
			else if (nValue > 1.0f)
				nValue = 1.0f;
			displayValue = nValue;
			return true;
		}
		return false;
	}
}
