/*
 * Runnable that calls the button field's code through appelPCode_TLM with the arguments 18 and 1.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

class ButtonClickRunnable implements Runnable {
	final BoutonClickListener owner;
	@Override
	public void run() {
		owner.owner.appelPCode_TLM(18, 1);
	}
	ButtonClickRunnable(BoutonClickListener owner) {
		this.owner = owner;
	}
}
