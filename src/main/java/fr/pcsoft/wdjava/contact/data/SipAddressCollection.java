/*
 * Loads a contact's SIP address rows as WDContactAdresseSIP elements for the ChildCollection base.
 * queryCursor gives five key strings to WDContact.queryData, and loadElement builds an element per
 * cursor row. createElement provides an empty element for additions.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.child.ChildCollection;

public class SipAddressCollection extends ChildCollection<WDContact, WDContactAdresseSIP> {

	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	public SipAddressCollection(WDContact element) {
		super(element);
	}

	@Override
	public Class<WDContactAdresseSIP> getElementClass() {
		return WDContactAdresseSIP.class;
	}

	@Override
	protected Cursor queryCursor(WDContact element) {
		// The keys are passed in the order 4, 2, 0, 3, 1. Position meaning belongs to queryData,
		// so the order must stay as it is.
		return WDContact.queryData(
			element,
			keys[4],
			keys[2],
			keys[0],
			keys[3],
			keys[1]);
	}

	@Override
	protected WDContactAdresseSIP loadElement(Cursor cursor) {
		return new WDContactAdresseSIP(
			cursor);
	}

	@Override
	public int getTypeElement() {
		// Element-type code 111, identical across these collections.
		return 111;
	}

	@Override
	public WDObjet createElement() {
		return new WDContactAdresseSIP();
	}

	/**
	 * Per-index XOR with the constants 37, 31, 77, 91 and 117, then interning; toChars pre-XORs a
	 * lone char with 0x75, which is 117.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 37;
				}
				break;
				case 1 : {
					c ^= 31;
				}
				break;
				case 2 : {
					c ^= 77;
				}
				break;
				case 3 : {
					c ^= 91;
				}
				break;
				default : {
					c ^= 117;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x75;
		}
		return chars;
	}

}
