/*
 * A phone entry of a contact. It adds the number text to the inherited type and label, reads it
 * from the cursor, writes it into insert and update operations, and exposes it as PROP_NUMERO. Its
 * value is the number itself, so getValeur reads it, while setValeur either copies another phone
 * entry whole or assigns the number. Raw types outside a fixed set of CommonDataKinds.Phone
 * constants become TYPE_OTHER.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDTypeInfo;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

@WDTypeInfo(value = "")
public class WDContactTelephone extends ContactTypedEntry {

	private static final String[] keys = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};
	/**
	 * The properties reported by getPropertyList: type, label and number.
	 */
	public static final EWDPropriete[] supportedProps = new EWDPropriete[]{
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_ETIQUETTE,
			EWDPropriete.PROP_NUMERO};

	private String numero = "";

	@Override
	protected int getRequiredVersion() {
		return 2014;
	}

	public WDContactTelephone() {
		// A new entry starts with type 1, which is CommonDataKinds.Phone.TYPE_HOME.
		type = 1;
	}

	public WDContactTelephone(Cursor cursor) {
		super(cursor);
		// The superclass constructor has already read the type and label, so only the number is
		// read here.
		numero = CursorUtils.getString(cursor, keys[0]);
	}

	protected final void copyFrom(WDContactTelephone other) {
		super.copyFrom(other);
		numero = other.numero;
	}

	@Override
	public void razVariable() {
		super.razVariable();
		numero = "";
	}

	@Override
	public void release() {
		super.release();
		numero = null;
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		// The number is added under keys[0] on top of the type and label that the superclass has
		// already set.
		return super.buildUpdate().withValue(
				keys[0], numero);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return super.buildInsert(rawId).withValue(keys[0], numero);
	}

	@Override
	protected String getTypeColumn() {
		// keys[1] is the value the base insert writes under its own keys[1] column.
		return keys[1];
	}

	private final String getNumero() {
		return numero;
	}

	private final void setNumero(String value) {
		if (!numero.equals(value)) {
			numero = value;
			// Unlike the inherited type and label setters, this marks the entry modified even when
			// it has no stored row (negative dataId).
			modified = true;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propId) {
		// Only case 1 (PROP_NUMERO) is handled here; type, label and every other property go to
		// ContactTypedEntry.
		switch (PropertyIndexNumero.indexMap[propId.ordinal()]) {
			case 1 : {
				return new WDChaine(
						getNumero());
			}
		}
		return super.getProp(propId);
	}

	@Override
	public void setProp(EWDPropriete propId, WDObjet q_) {
		switch (PropertyIndexNumero.indexMap[propId.ordinal()]) {
			case 1 : {
				setNumero(q_.getString());
				break;
			}
			default : {
				super.setProp(propId, q_);
			}
		}
	}

	@Override
	public void setProp(EWDPropriete propId, String value) {
		switch (PropertyIndexNumero.indexMap[propId.ordinal()]) {
			case 1 : {
				setNumero(value);
				break;
			}
			default : {
				super.setProp(propId, value);
			}
		}
	}

	@Override
	public void setValeur(WDObjet q_) {
		// checkType gives the value as a WDContactTelephone or null. A phone entry is copied field
		// by field; any other value becomes the number through its string form.
		WDContactTelephone data = q_.checkType(WDContactTelephone.class);
		if (data != null) {
			copyFrom(data);
		}
		else {
			setProp(EWDPropriete.PROP_NUMERO, q_);
		}
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_NUMERO);
	}

	@Override
	public String getNomType() {
		// The type name is produced by MessageFormatter from keys[2], with no arguments.
		return MessageFormatter.format(keys[2], new String[0]);
	}

	@Override
	protected int sanitizeType(int type) {
		// Example: TYPE_MOBILE (2) is kept unchanged, while TYPE_PAGER is not listed and falls to
		// TYPE_OTHER.
		switch (type) {
			case CommonDataKinds.Phone.TYPE_CUSTOM :
			case CommonDataKinds.Phone.TYPE_HOME :
			case CommonDataKinds.Phone.TYPE_MOBILE :
			case CommonDataKinds.Phone.TYPE_WORK :
			case CommonDataKinds.Phone.TYPE_FAX_HOME :
			case CommonDataKinds.Phone.TYPE_FAX_WORK :
			case CommonDataKinds.Phone.TYPE_CAR :
			case CommonDataKinds.Phone.TYPE_WORK_MOBILE : {
				return type;
			}
			default : {
				return CommonDataKinds.Phone.TYPE_OTHER;
			}
		}
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return supportedProps;
	}

	/**
	 * Per-index XOR with the constants 103, 45, 23, 4 and 14, then interning; toChars pre-XORs a
	 * lone char with 14.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 103;
				}
				break;
				case 1 : {
					c ^= 45;
				}
				break;
				case 2 : {
					c ^= 23;
				}
				break;
				case 3 : {
					c ^= 4;
				}
				break;
				default : {
					c ^= 14;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 14;
		}
		return chars;
	}

}
