/*
 * Represents a contact's job as one typed data row with five text values. The values are kept in
 * an array in the same order as COLONNES. OrganisationPropertyIndex gives each property a slot
 * number from 1 to 5, and 0 means the property belongs to the superclass. The cursor constructor
 * fills the slots column by column. Both write builders put all five columns back through
 * avecValeurs, and setProp raises modified only on a real change.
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
 * Emploi d'un contact : société, description, service, poste et adresse du bureau (..Société, ..Description, ..Service,
 * ..Poste, ..Adresse, ..Type, ..Etiquette).
 */
public class WDContactEmploi extends ContactTypedEntry {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_ETIQUETTE,
			EWDPropriete.PROP_SOCIETE,
			EWDPropriete.PROP_DESCRIPTION,
			EWDPropriete.PROP_SERVICE,
			EWDPropriete.PROP_POSTE,
			EWDPropriete.PROP_ADRESSE};

	/** Colonnes des valeurs, dans l'ordre des numéros de OrganisationPropertyIndex (1 à 5). */
	private static final String[] COLONNES = {CommonDataKinds.Organization.COMPANY, CommonDataKinds.Organization.JOB_DESCRIPTION,
			CommonDataKinds.Organization.DEPARTMENT, CommonDataKinds.Organization.TITLE, CommonDataKinds.Organization.OFFICE_LOCATION};

	/**
	 * There is one slot per entry of COLONNES, and every slot starts empty rather than null.
	 */
	private final String[] valeurs = {"", "", "", "", ""};

	public WDContactEmploi() {
		// A job created without a cursor gets the work type.
		type = CommonDataKinds.Organization.TYPE_WORK;
	}

	public WDContactEmploi(Cursor cursor) {
		super(cursor);
		// Reads the columns in order, so slot i always holds COLONNES[i].
		for (int i = 0; i < COLONNES.length; i++) {
			valeurs[i] = CursorUtils.getString(cursor, COLONNES[i]);
		}
	}

	/**
	 * This overload takes the concrete type. It copies the five slots into this object's own
	 * array, so the two objects do not share it.
	 */
	protected final void copyFrom(WDContactEmploi autre) {
		super.copyFrom(autre);
		System.arraycopy(autre.valeurs, 0, valeurs, 0, valeurs.length);
	}

	@Override
	protected String getTypeColumn() {
		return CommonDataKinds.Organization.CONTENT_ITEM_TYPE;
	}

	@Override
	protected int sanitizeType(int type) {
		switch (type) {
			case CommonDataKinds.Organization.TYPE_CUSTOM :
			case CommonDataKinds.Organization.TYPE_WORK :
				return type;
			default :
				return CommonDataKinds.Organization.TYPE_OTHER;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// The map is 1-based. For example, an entry of 3 reads valeurs[2], which is written back
		// as DEPARTMENT, and 0 falls back to the superclass.
		final int i = OrganisationPropertyIndex.indexMap[propriete.ordinal()];
		return i > 0 ? new WDChaine(valeurs[i - 1]) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet v) {
		final int i = OrganisationPropertyIndex.indexMap[propriete.ordinal()];
		if (i > 0) {
			final String nouvelle = v.getString();
			// The slot is replaced, and the row marked modified, only when the text differs.
			if (!valeurs[i - 1].equals(nouvelle)) {
				valeurs[i - 1] = nouvelle;
				modified = true;
			}
		} else {
			super.setProp(propriete, v);
		}
	}

	@Override
	public WDObjet getValeur() {
		// The company stands for the whole job when it is read or assigned as a single value.
		return getProp(EWDPropriete.PROP_SOCIETE);
	}

	@Override
	public void setValeur(WDObjet v) {
		// Another job object is copied whole; any other value is taken as the company.
		final WDContactEmploi autre = v.checkType(WDContactEmploi.class);
		if (autre != null) {
			copyFrom(autre);
		} else {
			setProp(EWDPropriete.PROP_SOCIETE, v);
		}
	}

	@Override
	public void razVariable() {
		super.razVariable();
		// Empties all five slots but keeps the array.
		java.util.Arrays.fill(valeurs, "");
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		return avecValeurs(super.buildUpdate());
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return avecValeurs(super.buildInsert(rawId));
	}

	/**
	 * Writes all five columns every time, including unchanged or empty ones, so the stored row
	 * always matches the object.
	 */
	private ContentProviderOperation.Builder avecValeurs(ContentProviderOperation.Builder builder) {
		for (int i = 0; i < COLONNES.length; i++) {
			builder.withValue(COLONNES[i], valeurs[i]);
		}
		return builder;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}
}
