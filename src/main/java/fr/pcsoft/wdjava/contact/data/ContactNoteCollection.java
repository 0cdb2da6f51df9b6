/*
 * Exposes a contact's notes as a collection backed by an Android Cursor. queryCursor fetches rows
 * for the owning WDContact, and createElement wraps each cursor row in a WDContactNote. Values
 * that callers insert are wrapped in a new WDContactNote before being handed to the parent insert.
 * The query's column names are built once, when the class loads, by passing each key through
 * prepareKey and then decode.
 */
package fr.pcsoft.wdjava.contact.data;

import android.database.Cursor;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

public class ContactNoteCollection extends CursorCollection<WDContact, WDContactNote> {
    @Override
	public WDObjet newInstance() {
		return new WDContactNote();
	}

    @Override
    public void insert(WDObjet val, WDObjet from, int nb) {
        // Wraps the raw value, so the parent collection receives a WDContactNote rather than an
        // arbitrary WDObjet.
        WDContactNote wdContactNote = new WDContactNote();
        wdContactNote.setValeur(val);
        super.insert(wdContactNote, from, nb);
    }


    public ContactNoteCollection(WDContact objetParent) {
        super(objetParent);
    }

    private static final String[] queryColumns = {
            decode(prepareKey("")),
            decode(prepareKey("")),
            decode(prepareKey(""))};

    @Override
    protected Cursor queryCursor(WDContact objetParent) {
        // The columns are passed in reverse array order (2, 1, 0), so reordering queryColumns
        // changes which name lands in which queryData argument.
        return WDContact.queryData(objetParent, queryColumns[2], queryColumns[1], queryColumns[0]);
    }

    @Override
    public IWDParcours createTraversal(WDObjet from, WDObjet to, WDObjet step, WDObjet max, boolean isVidageMemoire, boolean parcoursEnBoucle) {
        return new CollectionTraversal(this, from, to, step, isVidageMemoire, parcoursEnBoucle);
    }

    @Override
    protected WDContactNote createElement(Cursor curseur) {
        return new WDContactNote(curseur);
    }

    @Override
    public Class<WDContactNote> getElementClass() {
        return WDContactNote.class;
    }

	@Override
	public int getTypeElement() {
		return 111;
	}


    /**
     * XORs each char in place with a key picked by its index mod 5, so the keys repeat every five
     * chars (index 0 and index 5 both use 9); the result is interned.
     */
    private static String decode(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 9;
                    break;
                case 1:
                    chars[i] ^= 37;
                    break;
                case 2:
                    chars[i] ^= 35;
                    break;
                case 3:
                    chars[i] ^= 115;
                    break;
                default:
                    chars[i] ^= 13;
            }
        }
        return new String(chars).intern();
    }

    private static char[] prepareKey(String key) {
        char[] tabKey = key.toCharArray();
        // Only a one-char key gets this extra XOR with 13, the same key that decode applies at
        // positions equal to 4 mod 5.
        if (tabKey.length == 1) tabKey[0] ^= 13;
        return tabKey;
    }
}
