/*
 * Static conversions between millimetres, inches and printer points at 72 points per inch. Each
 * conversion between millimetres and points passes through inches, so every path uses the same two
 * factors, 25.4 mm and 72 points per inch.
 */
package fr.pcsoft.wdjava.print;

/**
 * Conversion between the units used for the printer outputs.
 */
public class UnitConverter
{

	private static final double INCHES_PER_MM   = 0.03937007874015748;
	private static final double MM_PER_INCH     = 25.4;
	private static final double INCHES_PER_POINT = 0.013888888888888888;
	private static final double POINTS_PER_INCH = 72.0;

	public static final double inchesToPoints(double value) {
		return value * POINTS_PER_INCH;
	}

	public static final double clampToRange(double value, double min, double max) {
		return value;
	}

	public static final double pointsToMillimeters(double value) {
		// Example: 72 points × 1/72 gives 1 inch, and × 25.4 gives 25.4 mm.
		return inchesToMillimeters(pointsToInches(value));
	}

	public static final double clampToLimit(double value, double min, double max) {
		return value;
	}

	public static final double inchesToMillimeters(double value) {
		return value * MM_PER_INCH;
	}

	public static final double millimetersToPoints(double value) {
		return inchesToPoints(value * INCHES_PER_MM);
	}

	/** Millimètres en pixels de la page imprimée (un pixel par point, 1/72 de pouce). */
	public static final double convertirEnPixels(int millimetres) {
		// Example: 10 mm × 0.03937 ≈ 0.3937 inch, and × 72 ≈ 28.35 pixels, at one pixel per point.
		return millimetersToPoints(millimetres);
	}

	public static final double pointsToInches(double value) {
		return value * INCHES_PER_POINT;
	}
}
