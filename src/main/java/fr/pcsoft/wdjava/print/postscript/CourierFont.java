/*
 * Supplies the metrics of the plain Courier font from PsFontType.COURIER. load sets nonzero
 * bounds, so hasBounds turns true and getFont runs load only once until the font is reset.
 */
package fr.pcsoft.wdjava.print.postscript;

class CourierFont extends StandardFont
{
	@Override
	public String getFontName()
	{
		return getType().getName();
	}

	@Override
	public PsEncoding getFontEncoding()
	{
		return getType().getEncoding();
	}

	@Override
	protected void load()
	{
		xMin = -23.0F;
		yMin = -250.0F;
		xMax = 715.0F;
		yMax = 805.0F;
		underlinePosition = -100.0F;
		underlineThickness = 50.0F;
		defaultWidth = 600;
	}

	@Override
	public PsFontType getType()
	{
		return PsFontType.COURIER;
	}
}
