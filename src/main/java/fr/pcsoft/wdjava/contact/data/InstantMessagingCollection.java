/*
 * Loads a contact's instant-messaging rows as WDContactMessagerieInstantanee elements for the
 * ChildCollection base. queryCursor passes six key strings to WDContact.queryData, and loadElement
 * wraps each cursor row. createElement returns an empty element with no stored row.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.child.ChildCollection;

public class InstantMessagingCollection extends ChildCollection<WDContact, WDContactMessagerieInstantanee> {

	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	@Override
	protected WDContactMessagerieInstantanee loadElement(Cursor cursor) {
		return new WDContactMessagerieInstantanee(
			cursor);
	}

	@Override
	protected Cursor queryCursor(WDContact element) {
		// The keys go in the order 1, 3, 5, 4, 0, 2. queryData decides what each position means,
		// so this order is part of the query.
		return WDContact.queryData(
			element,
			keys[1],
			keys[3],
			keys[5],
			keys[4],
			keys[0],
			keys[2]);
	}

	@Override
	public Class<WDContactMessagerieInstantanee> getElementClass() {
		return WDContactMessagerieInstantanee.class;
	}

	@Override
	public WDObjet createElement() {
		return new WDContactMessagerieInstantanee();
	}

	public InstantMessagingCollection(WDContact element) {
		super(element);
	}

	@Override
	public int getTypeElement() {
		// Returns 111, the element-type code shared by all the collections here.
		return 111;
	}

	/**
	 * Per-index XOR with the constants 111, 54, 44, 69 and 13, then interning; a lone char is
	 * pre-XORed with 13 in toChars.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 111;
				}
				break;
				case 1 : {
					c ^= 54;
				}
				break;
				case 2 : {
					c ^= 44;
				}
				break;
				case 3 : {
					c ^= 69;
				}
				break;
				default : {
					c ^= 13;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 13;
		}
		return chars;
	}

}
