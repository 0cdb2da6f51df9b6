/*
 * Callback receiving the new checked state of a toggle switch view.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

/**
 * Écouteur du changement d'état (coché ou non) d'un interrupteur à bascule ({@link ToggleView}).
 */
interface OnCheckedChangeListener {

	void onCheckedChanged(boolean coche);
}
