/*
 * Adds to the edit options a call that shows a calendar popup.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

public interface SaisieDateOptions extends SaisieEditionOptions
{
	void afficherPopupCalendrier();
}
