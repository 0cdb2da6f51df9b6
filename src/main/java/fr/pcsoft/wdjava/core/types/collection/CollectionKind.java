/*
 * Chooses which end WDLinearCollection.retirer takes from: the last element for STACK, the first
 * for the other two.
 */
package fr.pcsoft.wdjava.core.types.collection;

/**
 * Nature d'une collection linéaire : pile (dernier entré, premier sorti), file (premier entré, premier sorti) ou
 * liste.
 */
public enum CollectionKind {
	STACK,
	QUEUE,
	LIST
}
