/*
 * Models a sub-row of a calendar object, read from a content provider cursor and turned into
 * content provider operations. The row id comes from column 0 and stays -1 until the row is saved.
 * copierElement raises the modifie flag, and asking for an insert or update builder lowers it, so
 * a saver can call isPendingUpdate to find what still needs writing. Subclasses supply the three
 * builders, the property list and the type id, and the CursorItem and WDObjetPOO overrides forward
 * to them.
 */
package fr.pcsoft.wdjava.core.poo.agenda;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.cursor.CursorItem;

/**
 * Élément rattaché à un objet d'agenda (ex. un rappel d'un rendez-vous), lu depuis une ligne du fournisseur de
 * contenu. Retient l'identifiant de sa ligne (idElement, -1 tant qu'il n'est pas enregistré) et s'il a été modifié ;
 * la sous-classe donne les opérations d'insertion, de modification et de suppression de sa ligne.
 *
 * @param <P> type de l'objet parent.
 */
public abstract class ElementAgenda<P> extends CursorItem {

	protected long idElement = -1L;
	protected boolean modifie = false;

	public ElementAgenda() {
	}

	/** Lu depuis la ligne courante : l'identifiant de la ligne est sa première colonne. */
	public ElementAgenda(Cursor cursor) {
		// A null cursor, a row with no columns or a SQL NULL in column 0 all leave the element
		// unsaved at -1.
		idElement = cursor != null && cursor.getColumnCount() > 0 && !cursor.isNull(0) ? cursor.getLong(0) : -1L;
	}

	public abstract ContentProviderOperation.Builder getOperationInsertion(long idParent);

	public abstract ContentProviderOperation.Builder getOperationModification();

	public abstract ContentProviderOperation.Builder getOperationSuppression();

	/** Propriétés gérées par l'élément. */
	public EWDPropriete[] getListeProprietes() {
		return new EWDPropriete[0];
	}

	/** Identifiant du type dans le système POO. */
	protected int getIdentifiantType() {
		return 0;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return getListeProprietes();
	}

	@Override
	protected int getClassId() {
		return getIdentifiantType();
	}

	/** Copie d'un autre élément : la copie est à enregistrer. */
	protected void copierElement(ElementAgenda<P> element) {
		modifie = true;
	}

	/** L'élément n'est plus enregistré (son parent a été supprimé) : il sera inséré au prochain enregistrement. */
	public void reset() {
		idElement = -1L;
		modifie = false;
	}

	public final long getEventIdValue() {
		return idElement;
	}

	public final boolean isPendingUpdate() {
		return modifie;
	}

	/**
	 * The flag is cleared before the builder is built, so it reads false even if the caller never
	 * applies the operation.
	 */
	public final ContentProviderOperation.Builder toInsertOperation(long idParent) {
		modifie = false;
		return getOperationInsertion(idParent);
	}

	public final ContentProviderOperation.Builder toUpdateOperation() {
		modifie = false;
		return getOperationModification();
	}

	@Override
	public long getId() {
		return idElement;
	}

	@Override
	public ContentProviderOperation.Builder newDeleteBuilder() {
		return getOperationSuppression();
	}
}
