/*
 * Runs a deferred end of editing on the editor.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Fin d'édition différée (postée sur le thread UI par {@link ChampEditor#scheduleEditEnd()}).
 */
final class EditionEndTask implements Runnable {
	private final ChampEditor editor;

	EditionEndTask(ChampEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		// The pending flag is cleared before ending, so the end step or a later edit can schedule
		// another end.
		editor.pendingEnd = false;
		editor.endEdition(false);
	}
}
