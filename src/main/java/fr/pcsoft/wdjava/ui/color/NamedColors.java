/*
 * Supplies the system colors as shared NamedColors instances, which report isSystemDefined() true,
 * along with helpers that lighten or darken such a color. Several accessors are aliases that
 * return the same object: backgroundColor, defaultColor and highlightColor return whiteSystem,
 * textColor returns blackSystem, and faceColor returns buttonFace. getLighter and getDarker
 * resolve their code through ApplicationContext.fromArgb, so only codes mapped to a NamedColors
 * yield a result.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;
import android.widget.TextView;

public class NamedColors extends ApplicationContext {
	 
	    /**
	     * Each cache is filled on the first call to its accessor.
	     */
	    private static NamedColors SYSTEM_BUTTON = null;
	    private static NamedColors SYSTEM_SHADOW = null;
	    private static NamedColors SYSTEM_DISABLED_TEXT = null;
	    private static NamedColors SYSTEM_TEXT = null;
	    private static NamedColors SYSTEM_FRAME = null;
	    private static NamedColors SYSTEM_HIGHTLIGHT = null;

	public static final NamedColors backgroundColor() {
		return whiteSystem();
	}

	public static final NamedColors blackSystem() {
		if (SYSTEM_FRAME == null) {
			SYSTEM_FRAME = new NamedColors(0, 0, 0, 255);
		}
		return SYSTEM_FRAME;
	}

	public static final NamedColors buttonFace() {
		if (SYSTEM_BUTTON == null) {
			SYSTEM_BUTTON = new NamedColors(212, 208, 200, 255);
		}
		return SYSTEM_BUTTON;
	}

	public static final NamedColors darkGrey() {
		if (SYSTEM_SHADOW == null) {
			SYSTEM_SHADOW = new NamedColors(64, 64, 64, 255);
		}
		return SYSTEM_SHADOW;
	}

	public static final NamedColors defaultColor() {
		return whiteSystem();
	}

	/** Version éclaircie d'une couleur système (null si le code n'est pas une couleur système). */
	public static ApplicationContext getLighter(int code) {
		return decaler(code, 64);
	}

	/** Version assombrie d'une couleur système (null si le code n'est pas une couleur système). */
	public static ApplicationContext getDarker(int code) {
		return decaler(code, -64);
	}

	/**
	 * Shifts red, green and blue by delta, clamps each to 0..255 and keeps alpha. For example,
	 * -150994943 resolves through faceColor to (212,208,200): +64 clamps all three to 255, while
	 * -64 gives (148,144,136). The result is a plain ApplicationContext, so it reports
	 * isSystemDefined() false.
	 */
	private static ApplicationContext decaler(int code, int delta) {
		ApplicationContext c = ApplicationContext.fromArgb(code);
		if (c == null || !c.isSystemDefined()) {
			return null;
		}
		int argb = c.getArgb();
		int r = Math.max(0, Math.min(255, ((argb >> 16) & 0xFF) + delta));
		int g = Math.max(0, Math.min(255, ((argb >> 8) & 0xFF) + delta));
		int b = Math.max(0, Math.min(255, (argb & 0xFF) + delta));
		return new ApplicationContext((argb & 0xFF000000) | (r << 16) | (g << 8) | b);
	}

	public static ApplicationContext fromSystemArgb(int color) {
		return null;
	}

	public static ApplicationContext fromValue(int value) {
		return null;
	}

	public static final NamedColors grayText() {
		if (SYSTEM_DISABLED_TEXT == null) {
			SYSTEM_DISABLED_TEXT = new NamedColors(128, 128, 128, 255);
		}
		return SYSTEM_DISABLED_TEXT;
	}

	public static final NamedColors highlightColor() {
		return whiteSystem();
	}

	public static final NamedColors navyBlue() {
		if (SYSTEM_HIGHTLIGHT == null) {
			SYSTEM_HIGHTLIGHT = new NamedColors(10, 36, 106, 255);
		}
		return SYSTEM_HIGHTLIGHT;
	}

	/**
	 * Makes every NamedColors pass the check in decaler.
	 */
	@Override
	public final boolean isSystemDefined() {
		return true;
	}

	public static final NamedColors textColor() {
		return blackSystem();
	}

	/**
	 * ColorStateList takes the first matching set, so selected views get -1 (the value white()
	 * stores). All other states fall back to the view's current default text color.
	 */
	public static final ColorStateList textColorStateList(TextView view) {
		int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
		int[] colors = new int[]{-1, view.getTextColors().getDefaultColor()};
		return new ColorStateList(states, colors);
	}

	public static final NamedColors whiteSystem() {
		if (SYSTEM_TEXT == null) {
			SYSTEM_TEXT = new NamedColors(255, 255, 255, 255);
		}
		return SYSTEM_TEXT;
	}

	public static final NamedColors faceColor() {
		return buttonFace();
	}

	/**
	 * Private constructors mean NamedColors instances come only from this class's own accessors.
	 */
	private NamedColors(int value) {
		super(value);
	}

	private NamedColors(int red, int green, int blue, int alpha) {
		super(red, green, blue, alpha);
	}
}
