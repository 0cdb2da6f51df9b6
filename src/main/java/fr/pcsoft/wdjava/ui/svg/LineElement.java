/*
 * Holds the two endpoints of a line as four Length coordinates, set through setLengthAttr with no
 * range check. detach releases each coordinate's unit after the inherited detach clears the
 * matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Ligne au sens SVG.
 *
 */
final class LineElement extends MatrixElement {

	/**
	 * L'abscisse du premier point.
	 */
	Length x1;

	/**
	 * L'ordonnée du premier point.
	 */
	Length y1;
	
	/**
	 * L'abscisse du second point.
	 */
	Length x2;

	/**
	 * L'ordonnée du second point.
	 */
	Length y2;

	@Override
	public void detach() {
		// The inherited cleanup runs first. Each endpoint coordinate is then released and set to
		// null, but only if it was ever assigned.
		super.detach();
		if (x1 != null) {
			x1.releaseUnit();
			x1 = null;
		}
		if (y1 != null) {
			y1.releaseUnit();
			y1 = null;
		}
		if (x2 != null) {
			x2.releaseUnit();
			x2 = null;
		}
		if (y2 != null) {
			y2.releaseUnit();
			y2 = null;
		}
	}

	@Override
	public void setLengthAttr(SvgAttribute eAtt, Length oPos) throws AttributeException {
		// Coordinates may be zero or negative, so, unlike the circle and ellipse radii, no
		// AttributeException is thrown here. An unknown attribute only reaches the DebugAssertLog
		// report.
		switch (eAtt) {
		case x1:
			x1 = oPos;
			break;
		case y1:
			y1 = oPos;
			break;
		case x2:
			x2 = oPos;
			break;
		case y2:
			y2 = oPos;
			break;
		default:
			DebugAssertLog.alwaysFail(MESSAGE + eAtt.name());
			break;
		}
	}
	
	/**
	 * A single message, placed before the name of any attribute this element does not accept.
	 */
	private static final String MESSAGE = decodeString(toCharBuffer(""));
	private static String decodeString(char[] chars) {
        int count = 0;
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    count = 91;
                    break;
                case 1:
                    count = 52;
                    break;
                case 2:
                    count = 87;
                    break;
                case 3:
                    count = 102;
                    break;
                default:
                    count = 66;
                    break;
            }
            chars[i] = (char) (c ^ count);
        }
        return new String(chars).intern();
    }

    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 66);
        }
        return chars;
    }
}
