/*
 * A single callback that receives one SelectionEvent per change.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Prévenu des changements de la sélection d'un champ liste ou table ({@link SelectionState}).
 */
public interface SelectionListener {

	void onSelectionChanged(SelectionEvent evenement);
}
