/*
 * Runnable that first hands its stored KeyEvent to processKeyEvent, then calls appelPCode with
 * code 65792 on the control.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.KeyEvent;

class KeyDownTask implements Runnable {
 final ChampControl control;
		final KeyEvent event;
	@Override
	public void run() {
			control.processKeyEvent(event);
			control.appelPCode(65792);
	}
	KeyDownTask(ChampControl control, KeyEvent event) {
		this.control = control;
		this.event = event;
	}
}
