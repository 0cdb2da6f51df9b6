/*
 * Models one web address of a contact as a typed data row. The row is loaded from a cursor, with
 * the superclass reading the common columns and this class reading the URL. The URL is read and
 * written through property accessors that flag the row as modified only on a real change. The URL
 * column is added to the update or insert builder created by the superclass.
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
 * Adresse web (site) d'un contact (..Adresse, ..Type, ..Etiquette).
 */
public class WDContactAdresseWeb extends ContactTypedEntry {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_ETIQUETTE,
			EWDPropriete.PROP_ADRESSE};

	private String valeur = "";

	public WDContactAdresseWeb() {
		// A web address created empty gets the homepage type.
		type = CommonDataKinds.Website.TYPE_HOMEPAGE;
	}

	public WDContactAdresseWeb(Cursor cursor) {
		super(cursor);
		valeur = CursorUtils.getString(cursor, CommonDataKinds.Website.URL);
	}

	/**
	 * This overload works on the concrete type, so the URL travels with the inherited fields
	 * copied by super.copyFrom.
	 */
	protected final void copyFrom(WDContactAdresseWeb autre) {
		super.copyFrom(autre);
		valeur = autre.valeur;
	}

	@Override
	protected String getTypeColumn() {
		return CommonDataKinds.Website.CONTENT_ITEM_TYPE;
	}

	@Override
	protected int sanitizeType(int type) {
		switch (type) {
			case CommonDataKinds.Website.TYPE_CUSTOM :
			case CommonDataKinds.Website.TYPE_HOMEPAGE :
			case CommonDataKinds.Website.TYPE_BLOG :
			case CommonDataKinds.Website.TYPE_PROFILE :
			case CommonDataKinds.Website.TYPE_HOME :
			case CommonDataKinds.Website.TYPE_WORK :
			case CommonDataKinds.Website.TYPE_FTP :
				return type;
			default :
				return CommonDataKinds.Website.TYPE_OTHER;
		}
	}

	/**
	 * The modified flag changes only when the new URL differs from the stored one.
	 */
	private void setValeurDonnee(String nouvelle) {
		if (!valeur.equals(nouvelle)) {
			valeur = nouvelle;
			modified = true;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// This class looks properties up in AddressPropertyIndexAlt, not AddressPropertyIndex. An
		// entry of 1 there means the URL; any other property is handled by the superclass.
		if (AddressPropertyIndexAlt.indexMap[propriete.ordinal()] == 1) {
			return new WDChaine(valeur);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet v) {
		if (AddressPropertyIndexAlt.indexMap[propriete.ordinal()] == 1) {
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
		// A WDContactAdresseWeb source is copied entirely; any other value becomes the URL text.
		final WDContactAdresseWeb autre = v.checkType(WDContactAdresseWeb.class);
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
		// The URL column is always written, changed or not.
		return super.buildUpdate().withValue(CommonDataKinds.Website.URL, valeur);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return super.buildInsert(rawId).withValue(CommonDataKinds.Website.URL, valeur);
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}
}
