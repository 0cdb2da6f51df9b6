/*
 * Graphic container that accepts only GraphicChild children and stores a transform matrix, an
 * aspect mode, text content and a visibility flag. setStringAttr parses the string attributes it
 * supports and turns bad values into AttributeException; an unexpected attribute goes to
 * DebugAssertLog.alwaysFail. detach clears these fields after the inherited teardown of the
 * children, style and label.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

abstract class GraphicElement extends ContainerElement implements MatrixTransformable {

	/**
	 * Indexes 1 and 3 are the two accepted visibility words. Index 0 is the child-type error, 2
	 * and 5 are the value errors, and 4 is the prefix for an unexpected attribute.
	 */
	private static final String[] messages = {
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer(""))
	};

	@Override
	public Matrix getMatrix() {
		return transform;
	}

	@Override
	public void applyMatrix(Matrix transform) {
		this.transform = transform;
	}

	@Override
	public void setStringAttr(SvgAttribute svgAttribute, String sValue) throws AttributeException {
		try {
			switch( svgAttribute ) {
				case visibility :
					// The value must equal one of two exact strings; anything else throws
					// AttributeException, and a null value fails in equals with a
					// NullPointerException.
					if( sValue.equals(messages[3]) ) {
						visible = false;
					}
					else if( sValue.equals(messages[1])) {
						visible = true;
					}
					else {
						throw new AttributeException(messages[5]);
					}
					break;
				case viewPort :
					try {
						// Enum.valueOf needs the exact constant name, case included. An unknown
						// name becomes AttributeException, but a null name throws
						// NullPointerException, which is not caught here.
						aspectMode = AspectMode.valueOf(sValue);
					} catch (IllegalArgumentException iae) {
						throw new AttributeException(messages[2]);
					}
					break;
				case content :
					content = sValue;
					break;
				default :
					DebugAssertLog.alwaysFail(messages[4] + svgAttribute.name());
			}
		}
		catch( IllegalArgumentException iae ) {
			throw iae;
		}
	}

	@Override
	public void detach() {
		super.detach();
		transform = null;
		aspectMode = null;
		content = null;
	}

	public final String getContent() {
		return content;
	}

	@Override
	public void addChild(SvgElement child) throws AttributeException {
		// The type is checked before anything is stored, so a rejected child never enters the
		// list.
		if( !(child instanceof GraphicChild) ) {
			throw new AttributeException(messages[0]);
		}
		super.addChild(child);
	}

	public Matrix transform;
	public AspectMode aspectMode;
	public String content;
	/**
	 * Starts false and stays false until a visibility attribute matches the second accepted word.
	 */
	public boolean visible = false;

	private static String decodeString(char cArray[]) {
		final int iLen = cArray.length;
		for(int iIndex = 0;iLen>iIndex;iIndex++) {
			char c = cArray[iIndex];
			switch( iIndex % 5 ) {
				case 0 :
					c = (char) (c ^ (char) 30);
					break;
				case 1 :
					c = (char) (c ^ (char) 88);
					break;
				case 2 :
					c = (char) (c ^ (char) 82);
					break;
				case 3 :
					c = (char) (c ^ (char) 40);
					break;
				default :
					c = (char)(c ^ '\u001d');
			}
			cArray[iIndex] = c;
		}
		return new String(cArray).intern();
	}

	private static char[] toCharBuffer(String sValue) {
		char cArray[] = sValue.toCharArray();
		if( cArray.length == 1 ) {
			cArray[0] = (char)(cArray[0]^'\u001d');
		}
		return cArray;
	}
}
