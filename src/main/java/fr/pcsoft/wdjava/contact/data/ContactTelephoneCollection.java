/*
 * Presents a contact's telephone entries as a Cursor-backed collection. queryCursor fetches rows
 * for the owning WDContact using five column names, and createElement turns each cursor row into a
 * WDContactTelephone. The column names are computed once, when the class loads, with each key
 * passed through prepareKey and then decode.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

public class ContactTelephoneCollection extends CursorCollection<WDContact, WDContactTelephone> {
    @Override
	protected WDContactTelephone createElement(Cursor data) {
        return new WDContactTelephone(data);
    }

    @Override
    public Class<WDContactTelephone> getElementClass() {
        return WDContactTelephone.class;
    }

    @Override
	public WDObjet newInstance() {
		return new WDContactTelephone();
	}

    @Override
	public int getTypeElement() {
		return 111;
	}

    public ContactTelephoneCollection(WDContact objetParent) {
        super(objetParent);
    }

    private static final String[] queryColumns = {
            decode(prepareKey("")),
            decode(prepareKey("")),
            decode(prepareKey("")),
            decode(prepareKey("")),
            decode(prepareKey(""))};

    @Override
    protected Cursor queryCursor(WDContact objetParent) {
        // The order given to queryData is 4, 3, 1, 2, 0 rather than array order, so reordering
        // queryColumns changes which column goes into which argument.
        return WDContact.queryData(objetParent, queryColumns[4], queryColumns[3], queryColumns[1], queryColumns[2], queryColumns[0]);
    }

    private static String decode(char[] chars) {
        // XORs each char in place with one of five keys chosen by index mod 5; the array is
        // mutated, which is harmless because prepareKey builds a fresh one on each call.
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 6;
                    break;
                case 1:
                    chars[i] ^= 47;
                    break;
                case 2:
                    chars[i] ^= 114;
                    break;
                case 3:
                    chars[i] ^= 105;
                    break;
                default:
                    chars[i] ^= 57;
            }
        }
        return new String(chars).intern();
    }

    private static char[] prepareKey(String key) {
        char[] tabKey = key.toCharArray();
        // A one-char key is XORed with 57, the key decode uses at positions equal to 4 mod 5.
        if (tabKey.length == 1) tabKey[0] ^= 57;
        return tabKey;
    }
}
