/*
 * Edit options shared by input fields: whether an input mask is set, and getter and setter for the
 * IME options value.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

public interface SaisieEditionOptions extends ChampSaisissable
{
	boolean isAvecMasqueDeSaisie();
	
	int getImeOptions();

	void setImeOptions(int value);
}
