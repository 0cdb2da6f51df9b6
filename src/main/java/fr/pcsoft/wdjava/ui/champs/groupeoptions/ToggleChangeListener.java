/*
 * Connects a toggle view's checked-state callbacks to the toggle field. It reports user changes
 * and skips changes the field makes itself.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

/**
 * Écouteur de l'interrupteur à bascule : un changement d'état fait par l'utilisateur signale la modification
 * du champ (pas pendant que le champ change lui-même sa valeur).
 */
class ToggleChangeListener implements OnCheckedChangeListener {

	final WDInterrupteurABascule interrupteur;

	ToggleChangeListener(WDInterrupteurABascule interrupteur) {
		this.interrupteur = interrupteur;
	}

	@Override
	public void onCheckedChanged(boolean coche) {
		// The field sets updatingValue while it writes its own value. Skipping here keeps
		// programmatic changes from being reported as user edits.
		if (!interrupteur.updatingValue) {
			interrupteur.onModifChamp();
		}
	}
}
