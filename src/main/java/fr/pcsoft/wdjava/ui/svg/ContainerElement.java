/*
 * Keeps an element's children in a LinkedList that is created lazily, and gives every container
 * subclass the shared child handling: addChild creates the list on first use, setChildren installs
 * a whole list at once, and detach tears the subtree down. Until a first child arrives, or after
 * detach, the field is null, so childCount returns 0, getChildren returns an empty list and
 * getLastChild returns null.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

abstract class ContainerElement extends ElementBase implements ChildContainer {

	private static final String childrenMessage = decodeString(toCharBuffer(""));

	public final int childCount() {
		return m_children != null ? m_children.size() : 0;
	}

	public final void setChildren(List<SvgElement> elements) {
		// Expected only while no child exists. A LinkedList argument is kept as is and so stays
		// shared with the caller, any other list is copied, and a null list fails.
		DebugAssertLog.assertTrue(m_children == null || m_children.size() == 0, childrenMessage);
		m_children = elements instanceof LinkedList ? (LinkedList<SvgElement>) elements : new LinkedList<SvgElement>(elements);
	}

	@Override
	public void detach() {
		super.detach();
		if( m_children != null ) {
			for(SvgElement element : m_children) {
				element.detach();
			}
			// Each child detaches itself before the list is cleared and dropped, so the whole
			// subtree is released.
			m_children.clear();
			m_children = null;
		}
	}

	@Override
	public List<SvgElement> getChildren() {
		// When there are no children this returns the shared immutable empty list, so new children
		// must go through addChild and not through this list.
		return m_children == null ? Collections.EMPTY_LIST : m_children;
	}

	@Override
	public void addChild(SvgElement child) throws AttributeException {
		if( m_children == null ) {
			m_children = new LinkedList<SvgElement>();
		}
		m_children.add(child);
	}

	public final SvgElement getLastChild() {
		// Returns null when no list exists, but if setChildren installed an empty list,
		// LinkedList.getLast throws NoSuchElementException.
		return m_children != null ? m_children.getLast() : null;
	}

	private LinkedList<SvgElement> m_children = null;

	/**
	 * XORs each char in place with one of five keys, chosen by its index modulo 5, then interns
	 * the result.
	 */
	private static String decodeString(char cArray[]) {
		final int iLen = cArray.length;
		for(int iIndex = 0;iLen>iIndex;iIndex++) {
			char c = cArray[iIndex];
			switch( iIndex % 5 ) {
				case 0 :
					c = (char)(c ^ (char) 7);
					break;
				case 1 :
					c = (char)(c ^ '*');
					break;
				case 2 :
					c = (char)(c ^ (char) 7);
					break;
				case 3 :
					c = (char)(c ^ 'F');
					break;
				default :
					c = (char)(c ^ '=');
			}
			cArray[iIndex] = c;
		}
		return new String(cArray).intern();
	}

	/**
	 * A one-char buffer gets one extra XOR with the fifth key before decodeString runs.
	 */
	private static char[] toCharBuffer(String sValue) {
		char cArray[] = sValue.toCharArray();
		if( cArray.length == 1 ) {
			cArray[0] = (char)(cArray[0]^'=');
		}
		return cArray;
	}
}
