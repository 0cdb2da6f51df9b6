/*
 * Read-only table column of labels, built on a simple input field that receives the blank-if-zero
 * setting.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

public class WDColonneLibelle extends ColonneTable<WDChampSaisieSimple> {
	@Override
	protected WDChampSaisieSimple createChamp() {
		return new WDChampSaisieSimple(this);
	}
	
	@Override
	public boolean isEditable() {
		return false;
	}
	
	protected final void setMiseABlancSiZero(boolean p_value) {
		this.champ.setMiseABlancSiZero(p_value);
	}
}
