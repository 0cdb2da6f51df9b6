/*
 * Table column of multiline input fields; once initialized, it limits the field's lines to the
 * table's maximum when that maximum is positive.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieMultiLigne;

public class WDColonneTexteMultiLigne  extends InputColumn<WDChampSaisieMultiLigne>{
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		int nbMaxLines = table.getNbMaxLines();
		if (nbMaxLines > 0){
			champ.setMaxLines(nbMaxLines);
		}
	}
	
	@Override
	protected WDChampSaisieMultiLigne createChamp() {
		return new WDChampSaisieMultiLigne(this);
	}

}
