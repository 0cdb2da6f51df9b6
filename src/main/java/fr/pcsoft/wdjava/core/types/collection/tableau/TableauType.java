/*
 * Gives two read-only accessors, so callers can learn what a typed array holds without knowing its
 * concrete class.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

/**
 * Tableau typé : le type WLanguage de ses éléments et, pour des éléments classes ou structures, leur classe.
 */
public interface TableauType {
	int getTypeElement();

	Class<?> getClasseElement();
}
