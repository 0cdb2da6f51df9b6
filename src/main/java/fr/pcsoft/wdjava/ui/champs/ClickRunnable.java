/*
 * Runnable that, when run, calls appelPCode with code 152 on its control.
 */
package fr.pcsoft.wdjava.ui.champs;

class ClickRunnable implements Runnable {
	final ChampControl control;
	@Override
	public void run()
	{
	    control.appelPCode(152);
	}
	ClickRunnable(ChampControl control) {
		this.control = control;
	}
}
