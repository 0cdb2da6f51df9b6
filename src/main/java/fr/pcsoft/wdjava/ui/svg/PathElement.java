/*
 * Keeps the android Path passed in for the d attribute, and checks pathLength only for its sign
 * without storing it. The CMD_ constants give an upper-case absolute letter and a lower-case
 * relative letter for each drawing command. getPath returns the stored Path until detach, which
 * clears it after the inherited detach has cleared the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
<p>
Element de tracé (path au sens SVG).
</p>
<p>
Les constantes CMD_* sont les lettres des commandes de tracé.
</p>
*/
final class PathElement extends MatrixElement {

	public static final char CMD_SMOOTH_QUAD_REL = 't';
	public static final char CMD_LINE_TO = 'L';
	public static final char CMD_ARC_TO = 'A';
	public static final char CMD_VERTICAL_TO = 'V';
	public static final char CMD_MOVE_REL = 'm';
	public static final char CMD_CUBIC_REL = 'c';
	public static final char CMD_HORIZONTAL_REL = 'h';
	public static final char CMD_VERTICAL_REL = 'v';
	public static final char CMD_SMOOTH_CUBIC_TO = 'S';
	public static final char CMD_MOVE_TO = 'M';
	public static final char CMD_SMOOTH_QUAD_TO = 'T';
	public static final char CMD_CUBIC_TO = 'C';
	public static final char CMD_ARC_REL = 'a';
	public static final char CMD_HORIZONTAL_TO = 'H';
	public static final char CMD_LINE_REL = 'l';
	public static final char CMD_CLOSE = 'Z';
	public static final char CMD_QUAD_REL = 'q';
	public static final char CMD_CLOSE_REL = 'z';
	public static final char CMD_QUAD_TO = 'Q';
	public static final char CMD_SMOOTH_CUBIC_REL = 's';

	/**
	 * Entry 0 is prefixed to the name of an attribute the setters do not expect, and entry 1 is
	 * the negative pathLength error text.
	 */
	private final static String MESSAGES[] = { decodeString(toCharBuffer("")),  //$NON-NLS-1$
			decodeString(toCharBuffer(""))  //$NON-NLS-1$
	}; 
	
	/**
	 * Le tracé du chemin
	 */
	private Path path = null;

	@Override
	public void setPathAttr(SvgAttribute eAtt, Path oPath) throws AttributeException {
		// The assertion only reports other attributes. The test that follows is what stops them
		// from replacing the path.
		DebugAssertLog.assertTrue(eAtt == SvgAttribute.d, MESSAGES[0] + eAtt.name());
		if (eAtt == SvgAttribute.d) {
			path = oPath;
		}
	}

	@Override
	public void setFloatAttr(SvgAttribute oAtt, float fValue) throws AttributeException {
		// Only pathLength is expected. Its value is checked but never kept, so a valid 10f and a
		// rejected -1f differ only in whether AttributeException is thrown.
		DebugAssertLog.assertTrue(oAtt == SvgAttribute.pathLength, MESSAGES[0] + oAtt.name());
		if (oAtt == SvgAttribute.pathLength) {
			if (fValue<0f) {
				throw new AttributeException(MESSAGES[1]);
			}
		}
	}

	/**
	 * Retourne le tracé du chemin.
	 *
	 * @return le tracé du chemin
	 */
	public final Path getPath() {
		// Returns null before any d attribute has been set, and again after detach.
		return path;
	}

	@Override
	public void detach() {
		super.detach();
		path = null;
	}
	
	private static String decodeString(char[] chars) {
        int count = 0;
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    count = 116;
                    break;
                case 1:
                    count = 28;
                    break;
                case 2:
                    count = 116;
                    break;
                case 3:
                    count = 30;
                    break;
                default:
                    count = 119;
                    break;
            }
            chars[i] = (char) (c ^ count);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character string is XORed once here, and then again by decodeString's per-index key
     * cycle.
     */
    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 119);
        }
        return chars;
    }
}
