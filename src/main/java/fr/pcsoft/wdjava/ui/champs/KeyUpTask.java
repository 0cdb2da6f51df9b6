/*
 * Runnable that first hands its stored KeyEvent to processKeyEvent, then calls appelPCode with
 * code 65793.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.KeyEvent;

class KeyUpTask implements Runnable {
	final ChampControl control;
	final KeyEvent event;
 @Override
 public void run() {
		control.processKeyEvent(event);
		control.appelPCode(65793);
	}
	KeyUpTask(ChampControl control, KeyEvent event) {
		this.control = control;
		this.event = event;
	}
}
