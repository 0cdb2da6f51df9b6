/*
 * Holds a stroke style made of width, dash pattern, cap and join for PostScript output, and
 * reset() writes it to the painter's document writer as one line. The enums are first translated
 * through the StrokeMaps tables, then turned into numeric codes or dash lengths.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawState;

/**
 * Style utilisée pour la production de fichier postscript.
 *
 *
 */
class PsPen implements DrawState {
	private static final String strokeOperator = decodeChars(charsOf(""));
	final PostScriptPainter painter;

	/**
	 * These are the base dot and gap lengths of the dash pattern, and reset() multiplies both by
	 * the width unless the width is exactly 1.
	 */
	private final float widthFactor;
	private final float miterFactor;

	/**
	 * Epaisseur du trait.
	 */
	private double width;
	/**
	 * Style de terminaison du trait.
	 */
	private CapStyle cap;

	private DashStyle dashStyle;

	/**
	 * Style de jointure
	 */
	private JoinStyle join;

	/**
	 * The defaults are width 1, butt caps, a continuous line and miter joins, and the public
	 * constructors overwrite some or all of them.
	 */
	private PsPen(PostScriptPainter painter) {
		this.painter = painter;
		this.widthFactor = 0.85f;
		this.miterFactor = 2.88f;
		this.width = 1.0d;
		this.cap = CapStyle.BUTT;
		this.dashStyle = DashStyle.CONTINUOUS;
		this.join = JoinStyle.MITER;
	}

	public PsPen(PostScriptPainter painter, double width, DashStyle stroke, CapStyle cap, JoinStyle fill) {
		this(painter);
		this.width = width;
		this.cap = cap;
		this.dashStyle = stroke;
		this.join = fill;
	}

	public PsPen(PostScriptPainter painter, double width) {
		this(painter);
		this.width = width;
	}

	@Override
	public int getFlags() {
		return 0xff;
	}

	@Override
	public void reset() {
		int capStyle = 0;
		// A map value of 2 becomes code 1 and a value of 3 becomes code 2, while any other value
		// keeps code 0; the join switch below follows the same rule.
		switch (StrokeMaps.capStyleMap[cap.ordinal()]) {
		case 2:
			capStyle = 1;
			break;
		case 3:
			capStyle = 2;
			break;
		}
		// pour une épaisseur différente de 1, les longueurs du motif sont proportionnelles à l'épaisseur
		final double dotLength = this.width == 1 ? widthFactor : MathUtils.round(this.width * widthFactor, 2);
		// For example, width 2 gives a gap of 2 × 2.88 = 5.76 and a dot of 2 × 0.85 = 1.7 before
		// rounding.
		final double gapLength = this.width == 1 ? miterFactor : MathUtils.round(this.width * miterFactor, 2);
		String dashArray = "";
		// Map value 2 gives two gaps, value 3 gives alternating dot and gap, and value 4 gives
		// gap, gap, dot, gap; any other value leaves the pattern empty.
		switch (StrokeMaps.dashStyleMap[dashStyle.ordinal()]) {
		case 2:
			dashArray = gapLength + " " + gapLength;
			break;
		case 3:
			dashArray = dotLength + " " + gapLength + " " + dotLength + " " + gapLength;
			break;
		case 4:
			dashArray = gapLength + " " + gapLength + " " + dotLength + " " + gapLength;
			break;
		}

		int joinStyle = 0;
		switch (StrokeMaps.joinStyleMap[join.ordinal()]) {
		case 2:
			joinStyle = 1;
			break;
		case 3:
			joinStyle = 2;
			break;
		}

		// The line is written in this order: width, dash pattern, cap code, then join code, each
		// followed by its operator, ending with a newline.
		painter.document.getWriter()
				// on commence par l'épaisseur
				.append(width).append(' ').append('w').append(' ').append("").append(dashArray)

				// changement du paramètre de motif

				.append(strokeOperator).append(' ').append(capStyle). // s'occupe du capStyle
				append(' ').append('J').append(' ').append(joinStyle)
				.append(' ').append('j').append('\n');
	}

	@Override
	public void apply() {
	}

	@Override
	public CapStyle getShader() {
		return cap;
	}

	/**
	 * If cloning throws, the exception is logged and this same instance is returned, so the caller
	 * then shares it with the original.
	 */
	@Override
	public DrawState copy() {
		try {
			return (DrawState) super.clone();
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logException(e);
		}
		return this;
	}

	@Override
	public void setAlpha(int alpha) {
		// on ne fait rien
	}

	@Override
	public JoinStyle getFill() {
		return join;
	}

	@Override
	public DashStyle getStroke() {
		return dashStyle;
	}

	@Override
	public double getScale() {
		return width;
	}

	private static String decodeChars(char[] chars) {

		// decode pour Java
		for (int i = 0, n = chars.length; n > i; i++) {
			int m = 43;
			switch (i % 5) {
			case 0:
				m = 124;
				break;
			case 2:
				m = 54;
				break;
			case 3:
				m = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ m);
		}
		return new String(chars).intern();
	}

	private static char[] charsOf(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x2b);
		}
		return chars;
	}
}
