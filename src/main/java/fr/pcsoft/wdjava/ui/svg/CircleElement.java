/*
 * Stores a circle's center and radius as Length values, one attribute at a time, and rejects a
 * negative radius. detach releases each stored Length's unit after the inherited detach has
 * cleared the transformation matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Tracé de type cercle.
 *
 */
final class CircleElement extends MatrixElement {

	/**
	 * L'abscisse du centre.
	 */
	Length centerX;

	/**
	 * L'ordonnée du centre.
	 */
	Length centerY;

	/**
	 * Le rayon du cercle.
	 */
	Length radius;

	@Override
	public void setLengthAttr(SvgAttribute eAtt, Length oLen) throws AttributeException {
		// Only cx, cy and r are accepted. Any other attribute reaches the default branch, which
		// reports it through DebugAssertLog and leaves every field unchanged.
		switch (eAtt) {
		case cx:
			centerX = oLen;
			break;
		case cy:
			centerY = oLen;
			break;
		case r:
			// The radius is stored before the sign check, so a value such as -2 stays in the field
			// even when AttributeException is thrown. oLen must be non-null because getValue is
			// called on it.
			radius = oLen;
			if (oLen.getValue() < 0f) {
				throw new AttributeException(MESSAGES[1]);
			}
			break;
		default:
			DebugAssertLog.alwaysFail(MESSAGES[0] + eAtt.name());
			break;
		}
	}

	@Override
	public void detach() {
		super.detach();
		if (centerX != null) {
			centerX.releaseUnit();
			centerX = null;
		}
		if (centerY != null) {
			centerY.releaseUnit();
			centerY = null;
		}
		if (radius != null) {
			radius.releaseUnit();
			radius = null;
		}
	}
	
	/**
	 * Both entries are built once, when the class loads. Entry 0 is prefixed to the name of an
	 * unsupported attribute, and entry 1 is the negative-radius error text.
	 */
	private static final String MESSAGES[] = { decodeString(toCharBuffer("")), //$NON-NLS-1$
			decodeString(toCharBuffer("")) //$NON-NLS-1$
	}; 
	/**
	 * Each character is XORed with a key chosen by its index modulo 5, and the resulting string is
	 * interned.
	 */
	private static String decodeString(char[] chars) {
        int count = 0;
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    count = 35;
                    break;
                case 1:
                    count = 47;
                    break;
                case 2:
                    count = 99;
                    break;
                case 3:
                    count = 77;
                    break;
                default:
                    count = 48;
                    break;
            }
            chars[i] = (char) (c ^ count);
        }
        return new String(chars).intern();
    }

    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 48);
        }
        return chars;
    }
}
