/*
 * Builds Border objects from generated parameters. Colors are resolved through ColorUtils2 and
 * sizes are converted to pixels, then a shape code picks the frame class. The per-side overloads
 * collapse to a single rectangular or rounded frame when every side and every corner match, and
 * build a RoundedBorder otherwise. The shape-code overloads create the frame, then set the
 * thickness before the dash style. The string overloads build a DrawableCadre. Unknown shape codes
 * raise a debug assertion and fall back to a plain rectangle.
 */
package fr.pcsoft.wdjava.ui.cadre;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

@SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"})
public class WDCadreFactory {

	// borderSettings holds three values per side: color at 0, 3, 6, 9, width at 1, 4, 7, 10, and
	// dash style at 2, 5, 8, 11. cornerSizes holds an x, y pair per corner. Both arrays are
	// rewritten in place with resolved colors and pixel sizes, so passing the same arrays again
	// would convert them twice.
	public static Border creerCadre_GEN(int fondColor, int[] borderSettings, int[] cornerSizes) {
		// On résout les couleurs dynamiques.
		fondColor = ColorUtils2.resolveColor(fondColor);
		borderSettings[0] = ColorUtils2.resolveColor(borderSettings[0]);
		borderSettings[3] = ColorUtils2.resolveColor(borderSettings[3]);
		borderSettings[6] = ColorUtils2.resolveColor(borderSettings[6]);
		borderSettings[9] = ColorUtils2.resolveColor(borderSettings[9]);

		// Et ajustements des dimensions
		borderSettings[1] = DimensionUtils.toPixelsInt(borderSettings[1], 2);
		borderSettings[4] = DimensionUtils.toPixelsInt(borderSettings[4], 2);
		borderSettings[7] = DimensionUtils.toPixelsInt(borderSettings[7], 2);
		borderSettings[10] = DimensionUtils.toPixelsInt(borderSettings[10], 2);
		cornerSizes[0] = DimensionUtils.toPixelsInt(cornerSizes[0], 2);
		cornerSizes[1] = DimensionUtils.toPixelsInt(cornerSizes[1], 2);
		cornerSizes[2] = DimensionUtils.toPixelsInt(cornerSizes[2], 2);
		cornerSizes[3] = DimensionUtils.toPixelsInt(cornerSizes[3], 2);
		cornerSizes[4] = DimensionUtils.toPixelsInt(cornerSizes[4], 2);
		cornerSizes[5] = DimensionUtils.toPixelsInt(cornerSizes[5], 2);
		cornerSizes[6] = DimensionUtils.toPixelsInt(cornerSizes[6], 2);
		cornerSizes[7] = DimensionUtils.toPixelsInt(cornerSizes[7], 2);
		// In the uniform case all four sides share color, width and style, and every corner
		// repeats the pair at 0 and 1, so one frame is enough. Corners all at (0, 0) give type 2,
		// a rectangle; any radius above 0 gives type 27, a rounded rectangle.
		if (borderSettings[0] == borderSettings[3] && borderSettings[0] == borderSettings[6] && borderSettings[0] == borderSettings[9] && borderSettings[1] == borderSettings[4] && borderSettings[1] == borderSettings[7] && borderSettings[1] == borderSettings[10] && borderSettings[2] == borderSettings[5] && borderSettings[2] == borderSettings[8] && borderSettings[2] == borderSettings[11] && cornerSizes[0] == cornerSizes[2] && cornerSizes[0] == cornerSizes[4] && cornerSizes[0] == cornerSizes[6] && cornerSizes[1] == cornerSizes[3] && cornerSizes[1] == cornerSizes[5] && cornerSizes[1] == cornerSizes[7]) {
			Border cadre = cornerSizes[0] > 0 || cornerSizes[1] > 0 ? createCadreByType(27, borderSettings[0], borderSettings[0], fondColor, cornerSizes[0], cornerSizes[1]) : createCadreByType(2, borderSettings[0], borderSettings[0], fondColor, cornerSizes[0], cornerSizes[1]);
			// Width is set before dash style because the dash lengths are multiples of the current
			// stroke width.
			cadre.setThickness(borderSettings[1]);
			cadre.setDashStyle(borderSettings[2]);
			return cadre;
		} else {
			return new RoundedBorder(fondColor, borderSettings, cornerSizes);
		}
	}

	public final static Border creerCadre_GEN(int forme, int colorPrimary, int colorSecondary, IWDDegrade degrade, double cornerSizeX, double cornerSizeY, int epaisseur, int style) {
		colorPrimary = ColorUtils2.resolveColor(colorPrimary);
		colorSecondary = ColorUtils2.resolveColor(colorSecondary);
		Border cadre = createCadreByTypeDegrade(forme, colorPrimary, colorSecondary, degrade, DimensionUtils.toPixelsInt((float) cornerSizeX, 2), DimensionUtils.toPixelsInt((float) cornerSizeY, 2));
		cadre.setThickness(DimensionUtils.toPixelsInt(epaisseur, 2));
		cadre.setDashStyle(style);
		return cadre;
	}

	public final static Border creerCadre_GEN(int forme, int colorPrimary, int colorSecondary, int colorFond, double cornerSizeX, double cornerSizeY, int epaisseur, int style) {
		colorPrimary = ColorUtils2.resolveColor(colorPrimary);
		colorSecondary = ColorUtils2.resolveColor(colorSecondary);
		colorFond = ColorUtils2.resolveColor(colorFond);
		Border border = createCadreByType(forme, colorPrimary, colorSecondary, colorFond, DimensionUtils.toPixelsInt((float) cornerSizeX, 2), DimensionUtils.toPixelsInt((float) cornerSizeY, 2));
		border.setThickness(DimensionUtils.toPixelsInt(epaisseur, 2));
		border.setDashStyle(style);
		return border;
	}

	// Types 27 and 29 build a rounded rectangle with the last argument true, and type 23 builds
	// one with false. Types 17 and 18 both give a GradientCadre of the background color.
	public final static Border createCadreByType(int forme, int colorPrimary, int colorSecondary, int colorFond, int cornerSizeX, int cornerSizeY) {
		Border cadre;
		switch (forme) {
			case 1:
				cadre = new NullCadre(colorFond);
				break;
			case 25:
				cadre = new HorizontalLineCadre(colorPrimary, colorFond);
				break;
			case 15:
				cadre = new BottomLineCadre(colorPrimary, colorFond);
				break;
			case 31:
				cadre = new CircleCadre(colorPrimary, colorFond);
				break;
			case 23:
				cadre = new RoundRectCadre(colorPrimary, colorFond, cornerSizeX, cornerSizeY, false);
				break;
			case 29:
			case 27:
				cadre = new RoundRectCadre(colorPrimary, colorFond, cornerSizeX, cornerSizeY, true);
				break;
			case 17:
			case 18:
				cadre = new GradientCadre(colorFond);
				break;
			case 13:
				cadre = new BottomRightCadre(colorPrimary, colorFond);
				break;
			default:
				// An unknown code logs an assertion that includes the code, then falls through to
				// case 2, so a rectangle is still returned.
				DebugAssertLog.alwaysFail(messagePrefix + forme);
				// Forme non gérée : cadre rectangulaire par défaut
			case 2:
				cadre = new RectCadre(colorPrimary, colorFond);
		}
		return cadre;
	}

	// Uses the same mapping, with a gradient in place of a background color, except that code 29
	// has no case and takes the default, code 17 gives a RectCadre and code 18 a BottomRightCadre.
	public final static Border createCadreByTypeDegrade(int forme, int colorPrimary, int ignoredColorSecondary, IWDDegrade degrade, int cornerSizeX, int cornerSizeY) {
		Border cadre;
		switch (forme) {
			case 1:
				cadre = new NullCadre(degrade);
				break;
			case 25:
				cadre = new HorizontalLineCadre(colorPrimary, degrade);
				break;
			case 15:
				cadre = new BottomLineCadre(colorPrimary, degrade);
				break;
			case 31:
				cadre = new CircleCadre(colorPrimary, degrade);
				break;
			case 23:
				cadre = new RoundRectCadre(colorPrimary, degrade, cornerSizeX, cornerSizeY, false);
				break;
			case 27:
				cadre = new RoundRectCadre(colorPrimary, degrade, cornerSizeX, cornerSizeY, true);
				break;
			case 17:
				cadre = new RectCadre(colorPrimary, degrade);
				break;
			case 18:
				cadre = new BottomRightCadre(colorPrimary, degrade);
				break;
			default:
				DebugAssertLog.alwaysFail(messagePrefix + forme);
				// Forme non gérée : cadre rectangulaire par défaut
			case 2:
				cadre = new RectCadre(colorPrimary, degrade);
		}

		return cadre;
	}

	public static Border creerCadre_GEN(IWDDegrade degrade, int[] borderSettings, int[] cornerSizes) {
		// The frame is built first with the gradient's start color as background, then the
		// gradient is attached to AbstractCadre or RoundedBorder results. degrade must not be
		// null, since its start color is read first.
		Border cadre = creerCadre_GEN(degrade.getStartColor(), borderSettings, cornerSizes);
		if (cadre instanceof AbstractCadre) {
			((AbstractCadre) cadre).setDegrade(degrade);
		} else if (cadre instanceof RoundedBorder) {
			((RoundedBorder) cadre).setDegrade(degrade);
		}

		return cadre;
	}

	public static Border creerCadre_GEN(String fond, int[] borderSettings, int[] cornerSizes, IWDDegrade degrade, int mode, int fit) {
		// borderSettings and cornerSizes are not used here. mode, converted to pixels, becomes the
		// padding, and fit becomes the image state index.
		return new DrawableCadre(fond, degrade, fit, DimensionUtils.toPixelsInt(mode, 2));
	}

	public static Border creerCadre_GEN(String fond, int[] borderSettings, int[] cornerSizes, int colorPrimary, int mode, int fit) {
		colorPrimary = ColorUtils2.resolveColor(colorPrimary);
		return new DrawableCadre(fond, colorPrimary, fit, DimensionUtils.toPixelsInt(mode, 2));
	}

	public final static Border creerCadre_GEN(int forme, int colorPrimary, int colorSecondary, int fond, double rx, double ry) {
		// Defaults to a thickness of 1 before pixel conversion and dash style 1, which is a solid
		// line for AbstractCadre types.
		return creerCadre_GEN(forme, colorPrimary, colorSecondary, fond, rx, ry, 1, 1);
	}

	public final static Border creerCadre_GEN(int forme, int colorPrimary, int colorSecondary, IWDDegrade degrade, double rx, double ry) {
		return creerCadre_GEN(forme, colorPrimary, colorSecondary, degrade, rx, ry, 1, 1);
	}

	private static String decodeString(char[] encoded) {
		for (int i = 0, iMax = encoded.length; iMax > i; i++) {
			int keyIndex = i % 5;
			encoded[i] = (char) (encoded[i] ^ (keyIndex == 0 ? 106 : keyIndex == 1 ? 55 : keyIndex == 2 ? 84 : keyIndex == 3 ? 11 : 124));
		}
		return new String(encoded).intern();
	}

	private static char[] toCharKey(String text) {
		char[] arr = text.toCharArray();
		if (arr.length == 1) {
			arr[0] = (char) (arr[0] ^ 124);
		}
		return arr;
	}

	// Text placed before the shape code in the assertion message of both create methods.
	private static final String messagePrefix = decodeString(toCharKey(""));
}
