/*
 * Callback pair fired when a combo's drop-down list opens and closes.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

/**
 * Prévenu de l'ouverture et de la fermeture de la liste déroulante d'une combo.
 */
interface ComboPopupListener {

	void onPopupOpen(ComboSpinner spinner);

	void onPopupClose(ComboSpinner spinner);
}
