/*
 * Represents a contact's note, a single text with no type or label. The text is read from the note
 * column of the cursor and exposed as PROP_TEXTE and as the object's value. Writes flag the row as
 * modified only when the text changes, and both builders add the note column to the builder
 * returned by the superclass.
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
 * Note d'un contact : un texte (sa valeur, ..Texte).
 */
public class WDContactNote extends ContactDataEntry {

	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] {EWDPropriete.PROP_TEXTE};

	private String texte = "";

	public WDContactNote() {
	}

	public WDContactNote(Cursor cursor) {
		super(cursor);
		texte = CursorUtils.getString(cursor, CommonDataKinds.Note.NOTE);
	}

	@Override
	protected String getTypeColumn() {
		return CommonDataKinds.Note.CONTENT_ITEM_TYPE;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// PROP_TEXTE is compared directly, because there is no index map for notes.
		return propriete == EWDPropriete.PROP_TEXTE ? new WDChaine(texte) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet v) {
		if (propriete == EWDPropriete.PROP_TEXTE) {
			final String nouveau = v.getString();
			// The modified flag is set only on a real change.
			if (!texte.equals(nouveau)) {
				texte = nouveau;
				modified = true;
			}
		} else {
			super.setProp(propriete, v);
		}
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(texte);
	}

	@Override
	public void setValeur(WDObjet v) {
		final WDContactNote autre = v.checkType(WDContactNote.class);
		// Another note's text is wrapped in a new string and passed to setProp. Unlike the typed
		// entries, which copy fields directly, this goes through the change check, so copying an
		// identical note leaves modified unchanged.
		setProp(EWDPropriete.PROP_TEXTE, autre != null ? new WDChaine(autre.texte) : v);
	}

	@Override
	public void razVariable() {
		// Only the text is cleared.
		texte = "";
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		// The note column is always written.
		return super.buildUpdate().withValue(CommonDataKinds.Note.NOTE, texte);
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawId) {
		return super.buildInsert(rawId).withValue(CommonDataKinds.Note.NOTE, texte);
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}
}
