/*
 * The three ways a window can be opened: modal, child or non-modal.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

/** Mode d'ouverture d'une fenêtre (Ouvre, OuvreFille, OuvreSoeur). */
public enum WindowMode {
	MODALE,
	FILLE,
	NON_MODALE
}
