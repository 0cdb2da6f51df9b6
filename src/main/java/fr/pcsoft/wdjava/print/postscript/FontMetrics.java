/*
 * Holds a font's bounding box, underline settings and character widths. A subclass fills them in
 * load and reset empties them again. hasBounds tells callers whether load still has to run.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.utils.StringUtils;

public abstract class FontMetrics
{
	protected float xMin;

	protected float yMin;

	protected float xMax;

	protected float yMax = 0.0f;

	protected float underlinePosition = 0.0f;

	protected float underlineThickness = 0.0f;

	protected int[] charWidths = null;

	protected int defaultWidth = -1;

	public abstract String getFontName();

	public final double getMinX()
	{
		return xMin;
	}

	public final double getMinY()
	{
		return yMin;
	}

	public final double getMaxX()
	{
		return xMax;
	}

	/**
	 * A positive defaultWidth applies to every character. Otherwise the width comes from the table
	 * at code minus the first char: code 65 with a first char of 32 reads charWidths[33]. Codes
	 * outside first..last give 0.
	 */
	public final int getCharWidth(char firstChar)
	{
		int width = defaultWidth;
		if (width > 0)
		{
			return width;
		}
		int first,last;
		
		first = getFirstChar();
		last = getLastChar();
		int code = StringUtils.getCharCode(firstChar);
		if (code >= first && code <= last)
		{
			return charWidths[code - first];
		}
		return 0;
	}

	public final double getMaxY()
	{
		return yMax;
	}

	public final boolean hasBounds()
	{
		return xMin != 0 || yMin != 0 || xMax != 0 || yMax != 0;
	}

	protected abstract void load();

	/**
	 * Zeroing all four bounds makes hasBounds false, and that is what triggers a lazy reload.
	 */
	protected final void clearMetrics()
	{
		defaultWidth = -1;
		yMax = xMax = yMin = underlineThickness = underlinePosition = xMin = 0;
		charWidths = null;
	}

	public abstract PsEncoding getFontEncoding();

	public abstract int getLastChar();

	public abstract int getFirstChar();

	public void reset()
	{
		clearMetrics();
	}
}
