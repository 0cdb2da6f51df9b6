/*
 * Loads a contact's employment rows as WDContactEmploi elements for the ChildCollection base.
 * queryCursor passes nine key strings to WDContact.queryData, and loadElement builds one element
 * from each cursor row. createElement gives an empty element for additions.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.child.ChildCollection;

public class EmploymentCollection extends ChildCollection<WDContact, WDContactEmploi> {

	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	public EmploymentCollection(WDContact element) {
		super(element);
	}

	@Override
	public Class<WDContactEmploi> getElementClass() {
		return WDContactEmploi.class;
	}

	@Override
	protected Cursor queryCursor(WDContact element) {
		// The keys go in the order 3, 4, 2, 5, 6, 8, 0, 1, 7. queryData gives each position its
		// meaning, so the order must be kept.
		return WDContact.queryData(
			element,
			keys[3],
			keys[4],
			keys[2],
			keys[5],
			keys[6],
			keys[8],
			keys[0],
			keys[1],
			keys[7]);
	}

	@Override
	protected WDContactEmploi loadElement(Cursor cursor) {
		return new WDContactEmploi(
			cursor);
	}

	@Override
	public int getTypeElement() {
		// The element-type code 111 is shared with the other collections here.
		return 111;
	}

	@Override
	public WDObjet createElement() {
		return new WDContactEmploi();
	}

	/**
	 * Per-index XOR with the constants 78, 30, 61, 108 and 60, then interning; toChars pre-XORs a
	 * lone char with 60.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 78;
				}
				break;
				case 1 : {
					c ^= 30;
				}
				break;
				case 2 : {
					c ^= 61;
				}
				break;
				case 3 : {
					c ^= 108;
				}
				break;
				default : {
					c ^= 60;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 60;
		}
		return chars;
	}

}
