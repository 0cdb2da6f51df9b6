/*
 * Table column whose cells are simple single-line input fields with the shared input-column
 * behavior.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

public class WDColonneTexteSimple extends InputColumn<WDChampSaisieSimple> {
	@Override
	protected WDChampSaisieSimple createChamp() {
		return new WDChampSaisieSimple(this);
	}

}
