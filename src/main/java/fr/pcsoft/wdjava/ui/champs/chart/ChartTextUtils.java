package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.masque.NumericMask;

/**
 * Text, palette and interpolation helpers used when drawing charts.
 */
public class ChartTextUtils
{
	/**
	 * Format value.
	 *
	 * @param value the value
	 * @param numericMask the numeric mask
	 * @param isPercentage is percentage
	 * @return String the result string
	 */
	public static final String formatValue( double value , NumericMask numericMask , boolean isPercentage )
	{
		String result;
		if ( isPercentage ) {
			// Percentages keep their decimals. All other values are truncated toward zero by the
			// int cast: 2.9 gives "2" and -2.9 gives "-2".
			result = DataConverter.formatDouble( value, 15 );
		} else {
			result = String.valueOf((int) value);
		}
		if ( numericMask != null) {
			// The mask is applied to the already formatted string.
			result = numericMask.formatAffichage( result );
		}
		return result;
	}

	/**
	 * @param paint the paint
	 *
	 * @return int the text height
	 */
	public static final int textHeight( final Paint paint )
	{
		// Ascent is negative, hence abs. Each part is rounded up separately: descent 3.2 and
		// ascent -11.5 give 4 + 12 = 16.
		return (int) Math.ceil( paint.descent() ) + (int) Math.ceil( Math.abs( paint.ascent() ) );
	}

	/**
	 * @param index the palette index
	 *
	 * @return ColorValue the opaque palette colour
	 */
	public static final ColorValue paletteColor( final int index )
	{
		int i2;
		// The palette repeats every 11 entries, so index 11 matches index 0. A negative index
		// gives a negative remainder and falls to the default.
		switch( index % 11 ) {
			case 0:
				i2 = 0x00FFD440;
				break;
			case 1:
				i2 = 0x00D79DF8;
				break;
			case 2:
				i2 = 0x0065C3E6;
				break;
			case 3:
				i2 = 0x00B0E433;
				break;
			case 4:
				i2 = 0x00FFBF69;
				break;
			case 5:
				i2 = 0x00B2A3FF;
				break;
			case 6:
				i2 = 0x005ED7CB;
				break;
			case 7:
				i2 = 0x00D8EB2B;
				break;
			case 8:
				i2 = 0x00FF9DC7;
				break;
			case 9:
				i2 = 0x0067AFE8;
				break;
			case 10:
				i2 = 0x0088E371;
				break;
			default:
				i2 = 0;
		}
		// OR-ing in 0xFF000000 forces full alpha, so the default case gives opaque black.
		return ColorUtils2.obtainCached( 0xFF000000 | i2 );
	}

	/**
	 * @param start the value at ratio 0
	 * @param end the value at ratio 1
	 * @param ratio the interpolation ratio
	 *
	 * @return the interpolated value
	 */
	public static final double interpolate( final double start , final double end , final double ratio )
	{
		// A ratio of exactly 1 returns end without rounding error. Other ratios are not clamped:
		// start 0, end 8 and ratio 0.25 give 2, while ratio 2 gives 16.
		return ratio == 1.0d ? end : end * ratio + ( 1.0d - ratio ) * start;
	}
}
