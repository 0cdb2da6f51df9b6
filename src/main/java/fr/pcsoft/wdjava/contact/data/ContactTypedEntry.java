/*
 * Adds an integer type and a free-text label to a contact data row. Both are read from the cursor,
 * written into insert and update operations, and exposed through the generic property accessors.
 * ContactPropertyIndex.indexMap sends a property to case 1 for the label or case 2 for the type,
 * and any other value falls through to the superclass. Each subclass supplies sanitizeType, which
 * decides which raw type values are kept.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

abstract public class ContactTypedEntry extends ContactDataEntry {

	/**
	 * Column names for the type (index 0) and the label (index 1), used both when reading the
	 * cursor and when building operations.
	 */
	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),};

	protected int type = 0;
	protected String label = "";

	public ContactTypedEntry() {
	}

	public ContactTypedEntry(Cursor cursor) {
		super(cursor);
		// The type read from the provider passes through sanitizeType before it is stored, so the
		// subclass can replace values it does not accept.
		type = sanitizeType(CursorUtils.getInt(cursor,
				keys[0]));
		label = CursorUtils.getString(cursor,
				keys[1]);
	}

	protected void copyFrom(ContactTypedEntry data) {
		super.copyFrom(data);
		// The copied type is sanitized again, so a copy never keeps a value the subclass would
		// reject on load.
		type = sanitizeType(data.type);
		label = data.label;
	}

	@Override
	public void razVariable() {
		super.razVariable();
		type = 0;
		label = "";
	}

	@Override
	public void release() {
		label = null;
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		// Adds the type under keys[0] and the label under keys[1] to the base update, which
		// selects the row by dataId.
		return super.buildUpdate().withValue(
				keys[0], type).withValue(
				keys[1], label);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		// Same two columns as the update, added to an insert that is tied to rawId.
		return super.buildInsert(rawId).withValue(
				keys[0], type).withValue(
				keys[1], label);
	}

	private int getType() {
		return type;
	}

	/**
	 * Stores the value as given, with no sanitizeType; only cursor loading and copyFrom sanitize.
	 */
	private void setType(int value) {
		if (type != value) {
			type = value;
			// modified becomes true only when the entry already has a stored row (dataId of 0 or
			// more). A new entry reaches the provider through buildInsert with all of its values.
			modified = dataId >= 0;
		}
	}

	private final String getLabel() {
		return label;
	}

	private final void setLabel(String value) {
		// A null value always counts as a change, because equals returns false for null.
		if (!label.equals(value)) {
			label = value;
			modified = dataId >= 0;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propId) {
		WDObjet result;
		// For example, a property whose table entry is 2 returns the type wrapped in a WDEntier4,
		// and an entry of 0 defers to the superclass.
		switch (ContactPropertyIndex.indexMap[propId.ordinal()]) {
			case 1 : {
				result = new WDChaine(
						getLabel());
			}
			break;
			case 2 : {
				result = new WDEntier4(
						getType());
			}
			break;
			default : {
				result = super.getProp(propId);
			}
		}
		return result;
	}

	@Override
	public void setProp(EWDPropriete propId, WDObjet q_) {
		switch (ContactPropertyIndex.indexMap[propId.ordinal()]) {
			case 1 : {
				setLabel(q_.getString());
			}
			break;
			case 2 : {
				setType(q_.getInt());
			}
			break;
			default : {
				super.setProp(propId, q_);
			}
		}
	}

	@Override
	public void setProp(EWDPropriete propId, int value) {
		// The int overload handles only the type, so an int aimed at the label case goes to the
		// superclass.
		switch (ContactPropertyIndex.indexMap[propId.ordinal()]) {
			case 2 : {
				setType(value);
			}
			break;
			default : {
				super.setProp(propId, value);
			}
		}
	}

	@Override
	public void setProp(EWDPropriete propId, String value) {
		// The String overload handles only the label, so a string aimed at the type case goes to
		// the superclass.
		switch (ContactPropertyIndex.indexMap[propId.ordinal()]) {
			case 1 : {
				setLabel(value);
			}
			break;
			default : {
				super.setProp(propId, value);
			}
		}
	}

	/**
	 * Returns the type to keep for a raw value; called on cursor load and in copyFrom.
	 */
	abstract protected int sanitizeType(int type);

	/**
	 * Same per-index XOR scheme as the other key decoders, with the constants 8, 27, 100, 76 and
	 * 68, followed by interning.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 8;
				}
				break;
				case 1 : {
					c ^= 27;
				}
				break;
				case 2 : {
					c ^= 100;
				}
				break;
				case 3 : {
					c ^= 76;
				}
				break;
				default : {
					c ^= 68;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string is XORed with 68 first, then again with 8 in decode.
	 */
	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 68;
		}
		return chars;
	}

}
