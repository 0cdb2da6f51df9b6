/*
 * Collection of child elements read from a parent's data rows. Each cursor row becomes one element
 * through loadElement, and newItem creates an empty element through createElement. Subclasses
 * write only these two methods; the final createElement(Cursor) keeps the CursorCollection hook
 * tied to loadElement.
 */
package fr.pcsoft.wdjava.core.poo.child;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;
import fr.pcsoft.wdjava.core.poo.cursor.CursorSource;

/**
 * Collection des éléments d'un objet parent (ex. les adresses email d'un contact), lus depuis les lignes de données
 * du parent.
 *
 * @param <P> type de l'objet parent.
 * @param <E> type des éléments.
 */
public abstract class ChildCollection<P extends CursorSource, E extends ChildElement<P>> extends CursorCollection<P, E> {

	protected ChildCollection(P parent) {
		super(parent);
	}

	/** Élément de la ligne courante du curseur. */
	protected abstract E loadElement(Cursor cursor);

	/** Nouvel élément vide. */
	public abstract WDObjet createElement();

	@Override
	protected final E createElement(Cursor cursor) {
		return loadElement(cursor);
	}

	@Override
	public WDObjet newItem() {
		return createElement();
	}
}
