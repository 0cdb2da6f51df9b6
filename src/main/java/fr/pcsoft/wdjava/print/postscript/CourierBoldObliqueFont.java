/*
 * Supplies the fixed metrics for Courier Bold Oblique: bounding box, underline position and
 * thickness, and a default width of 600, while its name and encoding come from its PsFontType
 * constant.
 */
package fr.pcsoft.wdjava.print.postscript;

class CourierBoldObliqueFont extends StandardFont {
	CourierBoldObliqueFont() {
		super();
	}

	@Override
	protected void load() {
		xMin = -57;
		yMin = -250;
		xMax = 869;
		yMax = 801;
		underlinePosition = -100;
		underlineThickness = 50;
		defaultWidth = 600;
	}

	@Override
	public PsFontType getType() {
		return PsFontType.COURIER_BOLD_OBLIQUE;
	}

	@Override
	public PsEncoding getFontEncoding() {
		return getType().getEncoding();
	}

	@Override
	public String getFontName() {
		return getType().getName();
	}

}
