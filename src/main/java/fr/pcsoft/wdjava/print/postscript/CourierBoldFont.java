/*
 * Supplies the metrics of the Courier bold font, taking its name and encoding from PsFontType. A
 * positive defaultWidth of 600 makes getCharWidth return 600 for every character without needing a
 * width table.
 */
package fr.pcsoft.wdjava.print.postscript;

class CourierBoldFont extends StandardFont
{
	@Override
	public PsEncoding getFontEncoding()
	{
		return getType().getEncoding();
	}

	@Override
	public String getFontName()
	{
		return getType().getName();
	}

	@Override
	protected void load()
	{
		xMin = -113.0F;
		yMin = -250.0F;
		xMax = 749.0F;
		yMax = 801.0F;
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		defaultWidth = 600;
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.COURIER_BOLD;
	}
}
