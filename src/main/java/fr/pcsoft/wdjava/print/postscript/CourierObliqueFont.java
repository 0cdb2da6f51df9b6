/*
 * Supplies the fixed metrics for Courier Oblique: bounding box, underline position and thickness,
 * and a default width of 600, while its name and encoding come from its PsFontType constant.
 */
package fr.pcsoft.wdjava.print.postscript;

class CourierObliqueFont extends StandardFont {

	CourierObliqueFont() {
		super();
	}

	@Override
	protected void load() {
		xMin = -27;
		yMin = -250;
		xMax = 849;
		yMax = 805;
		underlinePosition = -100;
		underlineThickness = 50;
		defaultWidth = 600;
	}

	@Override
	public PsFontType getType() {
		return PsFontType.COURIER_OBLIQUE;
	}

	@Override
	public String getFontName() {
		return getType().getName();
	}

	@Override
	public PsEncoding getFontEncoding() {
		return getType().getEncoding();
	}

}
