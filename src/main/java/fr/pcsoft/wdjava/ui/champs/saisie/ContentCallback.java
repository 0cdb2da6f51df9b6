/*
 * Runnable that calls the listener's onEditorAction with its field's EditText, its stored nAction
 * and a null key event.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

/**
 * Rejoue l'action du clavier (bouton d'action) reçue avec son évènement de touche, une fois la touche traitée :
 * l'écouteur la reçoit alors sans évènement, comme une action de l'éditeur.
 */
class ContentCallback implements Runnable {

	private final EditorActionListener ecouteur;

	ContentCallback(EditorActionListener ecouteur) {
		this.ecouteur = ecouteur;
	}

	@Override
	public void run() {
		ecouteur.onEditorAction(ecouteur.champSaisie.editText, ecouteur.nAction, null);
	}
}
