/*
 * Keeps the last message set on a field and mirrors it as the error of the field's main view when
 * that view is a TextView; for any other view the text is only kept here.
 */
package fr.pcsoft.wdjava.ui.message;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Message affiché dans la zone de saisie d'un champ (erreur affichée sur la vue du champ).
 */
public class FieldMessage {

	private final ChampControl champ;
	private String message = null;

	public FieldMessage(ChampControl champ) {
		this.champ = champ;
	}

	/** Affiche le message sur la vue du champ ; null efface le message. */
	public void setMessage(String message) {
		this.message = message;
		View v = champ.getCompPrincipal();
		if (v instanceof TextView) {
			((TextView) v).setError(message);
		}
	}

	public String getMessage() {
		return message;
	}

	public void clear() {
		// Does nothing when no message is shown, so clearing twice updates the view only once.
		if (message != null) {
			setMessage(null);
		}
	}

	public void release() {
		clear();
	}
}
