/*
 * Common handle to a created dialog: show or dismiss it, and read back its result code and text.
 */
package fr.pcsoft.wdjava.ui.dialogue;

public interface DialogHandle {

	int getResult();

	void show();

	void dismiss();

	String getText();
}
