/*
 * Runnable that runs onModifChamp, then appelPCode_TLM(17, 9), then appelPCode(17) on the linked
 * control when one is set.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

class ModifChampTask implements Runnable {
	final ChampEdit control;
	@Override
	public void run() {
		control.onModifChamp();
		control.appelPCode_TLM(17,9);
		if (control.linkedControl!=null) control.linkedControl.appelPCode(17);
	}
	ModifChampTask(ChampEdit control) {
		this.control = control;
	}
}
