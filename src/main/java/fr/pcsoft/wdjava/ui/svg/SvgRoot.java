/*
 * Root element of an SVG document. It holds the outer x, y, width and height lengths and the
 * viewBox rectangle, and its version string attribute renames the owning document. Each setter
 * accepts a fixed set of attributes; any other attribute is reported through DebugAssertLog and
 * changes nothing. detach releases the units of the four lengths and drops the viewBox after the
 * children are detached.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public final class SvgRoot extends ContainerElement {

	/**
	 * Index 0 is the prefix for an unexpected attribute, 1 and 2 are the negative height and width
	 * errors, and 3 and 4 are the texts for a missing document and a mismatched root.
	 */
	private static final String[] messages = {
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer(""))
	};

	Length x = null;
	Length y = null;
	Length width = null;
	Length height = null;

	@Override
	public void setStringAttr(SvgAttribute svgAttribute, String sValue) throws AttributeException {
		// Only version is handled: the assert reports any other attribute, and the if below
		// repeats the test so that other attributes change nothing.
		DebugAssertLog.assertTrue(svgAttribute == SvgAttribute.version, messages[0] + svgAttribute.name());
		// .....................mettre à jour le nom du document
		if( svgAttribute == SvgAttribute.version ) {
			SvgDocument doc = getDocument();
			DebugAssertLog.assertNotNull(doc,messages[3]);
			if( doc != null ) {
				SvgRoot svgElement = doc.getRoot();
				DebugAssertLog.assertSame(svgElement, this, messages[4]);
				// The document is renamed only when it exists and this element is its root, so an
				// element that is not the document's root leaves the name unchanged.
				if( svgElement == this ) {
					doc.setName(sValue);
				}
			}
		}
	}

	@Override
	public void detach() {
		super.detach();
		viewBox = null;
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
		switch( svgAttribute ) {
			case x :
				x = svgLength;
				break;
			case y :
				y = svgLength;
				break;
			case width :
				width = svgLength;
				// The length is stored before the sign check, so a width of -5 stays in the field
				// while AttributeException is thrown. Zero is accepted. Height below follows the
				// same order.
				if( svgLength.getValue() < 0F ) {
					throw new AttributeException(messages[2]);
				}
				break;
			case height :
				height = svgLength;
				if( svgLength.getValue() < 0F ) {
					throw new AttributeException(messages[1]);
				}
				break;
			default :
				DebugAssertLog.alwaysFail(messages[0] + svgAttribute.name());
		}
	}

	public final RectF getViewBox() {
		return viewBox;
	}

	@Override
	public void setRectAttr(SvgAttribute svgAttribute, RectF rect) throws AttributeException {
		DebugAssertLog.assertTrue(svgAttribute == SvgAttribute.viewBox, messages[0] + svgAttribute.name());
		if( svgAttribute == SvgAttribute.viewBox ) {
			// Stores the caller's RectF object itself, so later changes to that object show
			// through getViewBox.
			viewBox = rect;
		}
	}

	private RectF viewBox;

	/**
	 * XORs each char in place with one of five keys chosen by its index modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char cArray[]) {
		final int iLen = cArray.length;
		for(int iIndex = 0;iLen>iIndex;iIndex++) {
			char c = cArray[iIndex];
			switch( iIndex % 5 ) {
				case 0 :
					c = (char) (c ^ (char) 26);
					break;
				case 1 :
					c = (char) (c ^ (char) 85);
					break;
				case 2 :
					c = (char) (c ^ (char) 119);
					break;
				case 3 :
					c = (char) (c ^ (char) 54);
					break;
				default :
					c = (char)(c ^ 'H');
			}
			cArray[iIndex] = c;
		}
		return new String(cArray).intern();
	}

	private static char[] toCharBuffer(String sValue) {
		char cArray[] = sValue.toCharArray();
		if( cArray.length == 1 ) {
			cArray[0] = (char)(cArray[0]^'H');
		}
		return cArray;
	}
}
