/*
 * Loads a contact's web address rows as WDContactAdresseWeb elements for the ChildCollection base.
 * queryCursor passes five key strings to WDContact.queryData, and loadElement wraps each cursor
 * row in an element. createElement makes an empty element for new entries.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.child.ChildCollection;

public class WebAddressCollection extends ChildCollection<WDContact, WDContactAdresseWeb> {

	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	public WebAddressCollection(WDContact element) {
		super(element);
	}

	@Override
	public Class<WDContactAdresseWeb> getElementClass() {
		return WDContactAdresseWeb.class;
	}

	@Override
	protected Cursor queryCursor(WDContact element) {
		// The keys are passed in the order 3, 4, 0, 2, 1. queryData assigns each position's
		// meaning, so reordering them alters the query.
		return WDContact.queryData(
			element,
			keys[3],
			keys[4],
			keys[0],
			keys[2],
			keys[1]);
	}

	@Override
	protected WDContactAdresseWeb loadElement(Cursor cursor) {
		return new WDContactAdresseWeb(
			cursor);
	}

	@Override
	public int getTypeElement() {
		// Returns the element-type code 111, as every collection here does.
		return 111;
	}

	@Override
	public WDObjet createElement() {
		return new WDContactAdresseWeb();
	}

	/**
	 * Per-index XOR with the constants 11, 73, 112, 122 and 63, then interning; toChars pre-XORs a
	 * lone char with 63.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 11;
				}
				break;
				case 1 : {
					c ^= 73;
				}
				break;
				case 2 : {
					c ^= 112;
				}
				break;
				case 3 : {
					c ^= 122;
				}
				break;
				default : {
					c ^= 63;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 63;
		}
		return chars;
	}

}
