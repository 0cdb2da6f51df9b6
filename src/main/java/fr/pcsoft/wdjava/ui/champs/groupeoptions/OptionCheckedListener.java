/*
 * Single listener shared by all the buttons of a switch field. A user-made change fires the
 * field's modification handling. The updating flag filters out changes the field makes itself
 * while setting its options.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

/**
 * Écouteur commun des options d'un interrupteur : une option cochée ou décochée par l'utilisateur signale la
 * modification du champ (pas pendant que le champ change lui-même ses options).
 */
class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final WDInterrupteur interrupteur;

	OptionCheckedListener(WDInterrupteur interrupteur) {
		this.interrupteur = interrupteur;
	}

	@Override
	public void onCheckedChanged(CompoundButton bouton, boolean coche) {
		// While the field sets its own options, this flag is true. Skipping the call avoids
		// reporting programmatic changes as user edits.
		if (!interrupteur.updating) {
			interrupteur.onModifChamp();
		}
	}
}
