/*
 * Models one notable date of a contact as a typed data row. The cursor constructor lets the
 * superclass load the shared columns and then reads the start date as raw text. That text is never
 * parsed: getProp and setProp pass it through as a string, and modified is raised only when the
 * text changes. buildUpdate and buildInsert write it back to the start date column.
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
 * Date marquante d'un contact, anniversaire... (..Date, ..Type, ..Etiquette).
 */
public class WDContactEvenement extends ContactTypedEntry {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_ETIQUETTE,
			EWDPropriete.PROP_DATE};

	private String valeur = "";

	public WDContactEvenement() {
		// A date created without a cursor defaults to the birthday type.
		type = CommonDataKinds.Event.TYPE_BIRTHDAY;
	}

	public WDContactEvenement(Cursor cursor) {
		super(cursor);
		valeur = CursorUtils.getString(cursor, CommonDataKinds.Event.START_DATE);
	}

	/**
	 * This overload copies the date text after the inherited fields handled by super.copyFrom.
	 */
	protected final void copyFrom(WDContactEvenement autre) {
		super.copyFrom(autre);
		valeur = autre.valeur;
	}

	@Override
	protected String getTypeColumn() {
		return CommonDataKinds.Event.CONTENT_ITEM_TYPE;
	}

	@Override
	protected int sanitizeType(int type) {
		switch (type) {
			case CommonDataKinds.Event.TYPE_CUSTOM :
			case CommonDataKinds.Event.TYPE_ANNIVERSARY :
			case CommonDataKinds.Event.TYPE_BIRTHDAY :
				return type;
			default :
				return CommonDataKinds.Event.TYPE_OTHER;
		}
	}

	/**
	 * Assigning the same date text does not set modified.
	 */
	private void setValeurDonnee(String nouvelle) {
		if (!valeur.equals(nouvelle)) {
			valeur = nouvelle;
			modified = true;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// EventPropertyIndex gives PROP_DATE 1. Any other property, such as the type or label,
		// goes to the superclass.
		if (EventPropertyIndex.indexMap[propriete.ordinal()] == 1) {
			return new WDChaine(valeur);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet v) {
		if (EventPropertyIndex.indexMap[propriete.ordinal()] == 1) {
			setValeurDonnee(v.getString());
		} else {
			super.setProp(propriete, v);
		}
	}

	@Override
	public WDObjet getValeur() {
		return getProp(EWDPropriete.PROP_DATE);
	}

	@Override
	public void setValeur(WDObjet v) {
		// Another event is copied whole; any other value becomes the date text without any format
		// check.
		final WDContactEvenement autre = v.checkType(WDContactEvenement.class);
		if (autre != null) {
			copyFrom(autre);
		} else {
			setProp(EWDPropriete.PROP_DATE, v);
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
		// The date column is written on every update, whatever its content.
		return super.buildUpdate().withValue(CommonDataKinds.Event.START_DATE, valeur);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return super.buildInsert(rawId).withValue(CommonDataKinds.Event.START_DATE, valeur);
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}
}
