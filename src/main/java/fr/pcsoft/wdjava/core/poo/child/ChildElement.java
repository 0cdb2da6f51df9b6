/*
 * Child row of a parent object, identified by a dataId taken from cursor column 0, which is -1
 * while the row is unsaved. copyFrom raises the modified flag. Subclasses build the insert, update
 * and delete operations, and the CursorItem overrides hand dataId and the delete builder to the
 * collection code.
 */
package fr.pcsoft.wdjava.core.poo.child;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.poo.cursor.CursorItem;

/**
 * Élément rattaché à un objet parent (ex. un téléphone d'un contact) et lu depuis une ligne de données.
 * Retient l'identifiant de sa ligne (dataId, -1 si l'élément n'est pas encore enregistré) et s'il a été modifié.
 *
 * @param <P> type de l'objet parent.
 */
public abstract class ChildElement<P> extends CursorItem {

	protected long dataId = -1;
	protected boolean modified = false;

	public ChildElement() {
	}

	/** Lu depuis la ligne courante : l'identifiant de la ligne est sa première colonne. */
	public ChildElement(Cursor cursor) {
		// A null cursor, a row with no columns or a NULL first column all give -1, the unsaved
		// marker.
		dataId = cursor != null && cursor.getColumnCount() > 0 && !cursor.isNull(0) ? cursor.getLong(0) : -1;
	}

	public final long getDataId() {
		return dataId;
	}

	public final boolean isModified() {
		return modified;
	}

	/**
	 * The base copy only raises modified; copying the fields is left to subclasses.
	 */
	protected void copyFrom(ChildElement<P> other) {
		modified = true;
	}

	/** Version minimale du runtime qui gère le type. */
	protected int getRequiredVersion() {
		return 0;
	}

	public abstract ContentProviderOperation.Builder buildUpdate();

	public abstract ContentProviderOperation.Builder buildInsert(long parentId);

	public abstract ContentProviderOperation.Builder buildDelete();

	@Override
	public long getId() {
		return dataId;
	}

	@Override
	public ContentProviderOperation.Builder newDeleteBuilder() {
		return buildDelete();
	}
}
