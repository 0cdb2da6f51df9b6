/*
 * Stores an ellipse's center and its two semi-axes as Length values set per attribute, and rejects
 * negative semi-axes. detach frees each Length's unit once the inherited detach has cleared the
 * matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Element de dessin représentant une ellipse.
 *
 */
final class EllipseElement extends MatrixElement {

	/**
	 * L'abscisse du centre de l'élément.
	 */
	Length centerX;

	/**
	 * L'ordonnée du centre de l'élément.
	 */
	Length centerY;

	/**
	 * Le demi-axe des abscisses.
	 */
	Length radiusX;
	/**
	 * Le demi-axe des ordonnées.
	 */
	Length radiusY;

	@Override
	public void setLengthAttr(SvgAttribute eAttrib, Length oLength) throws AttributeException {
		// rx, ry, cx and cy are accepted. Any other attribute is reported through DebugAssertLog
		// in the default branch and then ignored.
		switch (eAttrib) {
		case rx:
			// As with ry, the semi-axis is assigned before its sign check, so a rejected negative
			// value such as -3 remains stored. oLength must be non-null here.
			radiusX = oLength;
			if( oLength.getValue() < 0.0f ) {
				throw new AttributeException(MESSAGES[1]);
			}
			break;
		case ry:
			radiusY = oLength;
			if( oLength.getValue() < 0.0f ) {
				throw new AttributeException(MESSAGES[1]);
			}
			break;
		case cx:
			centerX = oLength;
			break;
		case cy:
			centerY = oLength;
			break;
		default:
			DebugAssertLog.alwaysFail(MESSAGES[0] + eAttrib.name());
			break;
		}
	}

	@Override
	public void detach() {
		// Base cleanup runs first. Each Length is then released only if it is set, because any
		// attribute may never have been given.
		super.detach();
		if (centerX != null) {
			centerX.releaseUnit();
			centerX = null;
		}
		if (centerY != null) {
			centerY.releaseUnit();
			centerY = null;
		}
		if (radiusX != null) {
			radiusX.releaseUnit();
			radiusX = null;
		}
		if (radiusY != null) {
			radiusY.releaseUnit();
			radiusY = null;
		}
	}

	/**
	 * Entry 0 is prefixed to the name of an unsupported attribute, and entry 1 is the negative
	 * semi-axis error text.
	 */
	private static final String MESSAGES[] = { decodeString(toCharBuffer("")), //$NON-NLS-1$
			decodeString(toCharBuffer("")) //$NON-NLS-1$
	}; 
	private static String decodeString(char[] chars) {
        int count = 0;
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    count = 78;
                    break;
                case 1:
                    count = 111;
                    break;
                case 2:
                    count = 68;
                    break;
                case 3:
                    count = 79;
                    break;
                default:
                    count = 38;
                    break;
            }
            chars[i] = (char) (c ^ count);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character input is XORed here once, and then again by decodeString's per-index key
     * cycle.
     */
    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 38);
        }
        return chars;
    }
}
