/*
 * Two layouts for the elements of an action popup: along a row or down a column.
 */
package fr.pcsoft.wdjava.ui.popup;

/**
 * Disposition des éléments d'une popup d'actions ({@link PendingAction}) : les uns à la suite des autres ou les uns
 * sous les autres.
 */
public enum Orientation {
	HORIZONTAL,
	VERTICAL
}
