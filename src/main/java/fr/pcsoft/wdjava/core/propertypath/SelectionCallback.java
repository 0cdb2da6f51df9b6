/*
 * Gives the value a field is bound to; isBoundToItem defaults to false, so only implementations
 * tied to a file item override it.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Something bound to a value that the UI reads (a field's link to a file item).
 */
public interface SelectionCallback
{
	WDObjet getValue();

	/** Relié à une rubrique d'un fichier (et non à une variable ou une valeur). */
	default boolean isBoundToItem() {
		return false;
	}
}
