/*
 * Represents one email address of a contact as a typed data row. The cursor constructor loads the
 * common fields through the superclass and then reads the address column. The property accessors
 * read or change the address, and they set the inherited modified flag only when the text actually
 * differs. When the row is written back, buildUpdate or buildInsert add the address column to the
 * builder prepared by the superclass.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

/**
 * Adresse email d'un contact (..Adresse, ..Type, ..Etiquette).
 */
public class WDContactAdresseEmail extends ContactTypedEntry {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_ETIQUETTE,
			EWDPropriete.PROP_ADRESSE};

	private String valeur = "";

	public WDContactAdresseEmail() {
		// A new address created without a cursor starts with the home type.
		type = CommonDataKinds.Email.TYPE_HOME;
	}

	public WDContactAdresseEmail(Cursor cursor) {
		super(cursor);
		valeur = CursorUtils.getString(cursor, CommonDataKinds.Email.ADDRESS);
	}

	/**
	 * This is an overload, not an override: it takes the concrete type so that the address is
	 * copied along with the fields copied by super.copyFrom.
	 */
	protected final void copyFrom(WDContactAdresseEmail autre) {
		super.copyFrom(autre);
		valeur = autre.valeur;
	}

	@Override
	protected String getTypeColumn() {
		return CommonDataKinds.Email.CONTENT_ITEM_TYPE;
	}

	@Override
	protected int sanitizeType(int type) {
		switch (type) {
			case CommonDataKinds.Email.TYPE_CUSTOM :
			case CommonDataKinds.Email.TYPE_HOME :
			case CommonDataKinds.Email.TYPE_WORK :
			case CommonDataKinds.Email.TYPE_MOBILE :
				return type;
			default :
				return CommonDataKinds.Email.TYPE_OTHER;
		}
	}

	/**
	 * modified is set only on a real change. Assigning the same address does not mark the row for
	 * writing.
	 */
	private void setValeurDonnee(String nouvelle) {
		if (!valeur.equals(nouvelle)) {
			valeur = nouvelle;
			modified = true;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// An entry of 1 in AddressPropertyIndex.indexMap selects the address. Every other property
		// is passed on to the superclass.
		if (AddressPropertyIndex.indexMap[propriete.ordinal()] == 1) {
			return new WDChaine(valeur);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet v) {
		if (AddressPropertyIndex.indexMap[propriete.ordinal()] == 1) {
			setValeurDonnee(v.getString());
		} else {
			super.setProp(propriete, v);
		}
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_ADRESSE);
	}

	@Override
	public void setValeur(WDObjet v) {
		// Another email object is copied whole, including its type and label. Any other value is
		// taken as the new address text.
		final WDContactAdresseEmail autre = v.checkType(WDContactAdresseEmail.class);
		if (autre != null) {
			copyFrom(autre);
		} else {
			setProp(EWDPropriete.PROP_ADRESSE, v);
		}
	}

	@Override
	public void razVariable() {
		super.razVariable();
		valeur = "";
	}

	@Override
	public void release() {
		super.release();
		valeur = null;
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		// The address column is written on every update, whether or not it changed.
		return super.buildUpdate().withValue(CommonDataKinds.Email.ADDRESS, valeur);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return super.buildInsert(rawId).withValue(CommonDataKinds.Email.ADDRESS, valeur);
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}
}
