/*
 * Base of the SVG elements: default attribute setters that only report an unsupported attribute,
 * plus a label, bounds and a stroke style that is created lazily. Subclasses override only the
 * setters for the attributes they accept. Any other setter call builds a message from the
 * attribute name and the runtime class name, passes it to DebugAssertLog.failMessage and stores
 * nothing. detach releases the style and clears the label after the inherited teardown.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

public abstract class ElementBase extends SvgElement {

	/**
	 * These two fragments are joined in the order messages[1], attribute name, messages[0],
	 * runtime class name.
	 */
	private static final String[] messages = {
        decodeString(toCharBuffer("")),
        decodeString(toCharBuffer(""))
	};

	public final StrokeStyle getStyle() {
		return m_style;
	}

	public void setFloatAttr(SvgAttribute svgAttribute, float fValue) throws AttributeException {
		DebugAssertLog.failMessage(messages[1] + svgAttribute.name() + messages[0] + getClass().getName());
	}

	public void setStringAttr(SvgAttribute svgAttribute, String sValue) throws AttributeException {
		DebugAssertLog.failMessage(messages[1] + svgAttribute.name() + messages[0] + getClass().getName());
	}

	public void setRectAttr(SvgAttribute svgAttribute, RectF rect) throws AttributeException {
		DebugAssertLog.failMessage(messages[1] + svgAttribute.name() + messages[0] + getClass().getName());
	}

	public void setPathAttr(SvgAttribute svgAttribute, Path graphicPath) throws AttributeException {
		DebugAssertLog.failMessage(messages[1] + svgAttribute.name() + messages[0] + getClass().getName());
	}

    public void setLengthAttr(SvgAttribute svgAttribute, Length length) throws AttributeException {
		DebugAssertLog.failMessage(messages[1] + svgAttribute.name() + messages[0] + getClass().getName());
	}

	@Override
	public void detach() {
		super.detach();
		m_label = null;
		if( m_style != null ) {
			// The style is released as well as dropped, so a later ensureStyle call builds a fresh
			// one.
			m_style.release();
			m_style = null;
		}
	}

	/**
	 * Returns the reference given to setBounds, or null if none was given; detach does not reset
	 * it.
	 */
	public final RectF getBounds() {
		return m_bounds;
	}

	public final void setLabel(String sLabel) {
		m_label = sLabel;
	}

	public final void setBounds(RectF bounds) {
		m_bounds = bounds;
	}

	public final String getLabel() {
		return m_label;
	}

	/**
	 * Creates the style on the first call and returns that same instance afterwards, so callers
	 * can write into it directly.
	 */
	public final StrokeStyle ensureStyle() {
		if( m_style == null ) {
			m_style = new StrokeStyle();
		}
		return m_style;
	}

	private String m_label = null;
    private StrokeStyle m_style = null;
    private RectF m_bounds = null;


	/**
	 * XORs each char in place with a key picked by its index modulo 5, then interns the string.
	 */
	private static String decodeString(char cArray[]) {
		final int iLen = cArray.length;
		for(int iIndex = 0;iLen>iIndex;iIndex++) {
			char c = cArray[iIndex];
			switch( iIndex % 5 ) {
				case 0 :
					c = (char) (c ^ (char) 77);
					break;
				case 1 :
					c = (char) (c ^ (char) 15);
					break;
				case 2 :
					c = (char) (c ^ (char) 83);
					break;
				case 3 :
					c = (char) (c ^ (char) 7);
					break;
				default :
					c = (char)(c ^ '/');
			}
			cArray[iIndex] = c;
		}
		return new String(cArray).intern();
	}

	private static char[] toCharBuffer(String sValue) {
		char cArray[] = sValue.toCharArray();
		if( cArray.length == 1 ) {
			cArray[0] = (char)(cArray[0]^'/');
		}
		return cArray;
	}
}
