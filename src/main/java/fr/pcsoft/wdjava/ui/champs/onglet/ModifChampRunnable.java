/*
 * Runs a tab control's change handling on request: first onModifChamp, then appelPCode_TLM(17,10),
 * then appelPCode(17) on its enclosing super-field if it has one.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ElementUi;

class ModifChampRunnable implements Runnable {
	private final WDOnglet onglet;
	
	ModifChampRunnable(WDOnglet p_oChamp) {
		onglet=p_oChamp;
	}
	
	@Override
	public void run() {
		onglet.onModifChamp();
		onglet.appelPCode_TLM(17,10);
		if(onglet.getSuperChamp()!=null) {
			((fr.pcsoft.wdjava.ui.champs.ChampControl)onglet.getSuperChamp()).appelPCode(17);
		}
	}

}
