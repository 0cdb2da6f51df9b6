/*
 * Loads a contact's event rows as WDContactEvenement elements for the ChildCollection base.
 * queryCursor hands five key strings to WDContact.queryData, and loadElement turns each cursor row
 * into an element. createElement makes an empty one for new entries.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.child.ChildCollection;

public class EventCollection extends ChildCollection<WDContact, WDContactEvenement> {

	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	public EventCollection(WDContact element) {
		super(element);
	}

	@Override
	public Class<WDContactEvenement> getElementClass() {
		return WDContactEvenement.class;
	}

	@Override
	protected Cursor queryCursor(WDContact element) {
		// The keys are passed in the order 3, 2, 0, 1, 4. Each position's meaning comes from
		// queryData, so swapping any two changes the query.
		return WDContact.queryData(
			element,
			keys[3],
			keys[2],
			keys[0],
			keys[1],
			keys[4]);
	}

	@Override
	protected WDContactEvenement loadElement(Cursor cursor) {
		return new WDContactEvenement(
			cursor);
	}

	@Override
	public int getTypeElement() {
		// Same element-type code, 111, as the other contact collections.
		return 111;
	}

	@Override
	public WDObjet createElement() {
		return new WDContactEvenement();
	}

	/**
	 * Per-index XOR with the constants 19, 116, 111, 13 and 77, then interning; toChars pre-XORs a
	 * lone char with 77.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 19;
				}
				break;
				case 1 : {
					c ^= 116;
				}
				break;
				case 2 : {
					c ^= 111;
				}
				break;
				case 3 : {
					c ^= 13;
				}
				break;
				default : {
					c ^= 77;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 77;
		}
		return chars;
	}

}
