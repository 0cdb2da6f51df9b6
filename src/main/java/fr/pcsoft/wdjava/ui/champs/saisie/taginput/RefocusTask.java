/*
 * Moves the caret to the end of the edit text's current content; does nothing while editText is
 * null.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/** Après la prise de focus, le curseur se place en fin de saisie. */
class RefocusTask implements Runnable {
	final TagInputLayout layout;

	RefocusTask(TagInputLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.editText != null) {
			layout.editText.setSelection(layout.editText.getText().length());
		}
	}
}
