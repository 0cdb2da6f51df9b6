/*
 * Graphic element that holds four lengths, filled by setLengthAttr and released by detach. Any
 * attribute other than x1, y1, x2 or y2 goes to DebugAssertLog.alwaysFail, and nothing is stored
 * for it.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

final class DimensionElement extends GraphicElement {

	@Override
	public void detach() {
		super.detach();
		// After the inherited teardown, each length has its unit released and its field set to
		// null.
		if( x != null ) {
			x.releaseUnit();
			x = null;
		}
		if( y != null ) {
			y.releaseUnit();
			y = null;
		}
		if( width != null ) {
			width.releaseUnit();
			width = null;
		}
		if( height != null ) {
			height.releaseUnit();
			height = null;
		}
	}

	@Override
	public void setLengthAttr(SvgAttribute svgAttribute, Length svgLength) throws AttributeException {
		// x1 and y1 fill x and y, while x2 and y2 fill width and height; none of the four values
		// gets a sign check.
		switch( svgAttribute ) {
			case x1 :
				x = svgLength;
				break;
			case y1 :
				y = svgLength;
				break;
			case x2 :
				width = svgLength;
				break;
			case y2 :
				height = svgLength;
				break;
			default :
				DebugAssertLog.alwaysFail(message + svgAttribute.name());
		}
	}

	public Length x = null;
	public Length y = null;
	public Length width = null;
	public Length height = null;

	private static final String message = decodeString(toCharBuffer(""));

	/**
	 * Uses the same in-place XOR by index modulo 5 as the other element classes, with this class's
	 * own five keys.
	 */
	private static String decodeString(char cArray[]) {
		final int iLen = cArray.length;
		for(int iIndex = 0;iLen>iIndex;iIndex++) {
			char c = cArray[iIndex];
			switch( iIndex % 5 ) {
				case 0 :
					c = (char) (c ^ (char) 126);
					break;
				case 1 :
					c = (char) (c ^ (char) 39);
					break;
				case 2 :
					c = (char) (c ^ (char) 64);
					break;
				case 3 :
					c = (char) (c ^ (char) 14);
					break;
				default :
					c = (char)(c ^ 'd');
			}
			cArray[iIndex] = c;
		}
		return new String(cArray).intern();
	}

	private static char[] toCharBuffer(String sValue) {
		char cArray[] = sValue.toCharArray();
		if( cArray.length == 1 ) {
			cArray[0] = (char)(cArray[0]^'d');
		}
		return cArray;
	}
}
