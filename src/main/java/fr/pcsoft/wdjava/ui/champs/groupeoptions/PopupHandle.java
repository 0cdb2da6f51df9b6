/*
 * Popup shown for an option; dismiss() closes it.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

/**
 * Fenêtre surgissante affichée pour une option (bulle), fermée par {@link PopupDismissTask}.
 */
interface PopupHandle {

	void dismiss();
}
