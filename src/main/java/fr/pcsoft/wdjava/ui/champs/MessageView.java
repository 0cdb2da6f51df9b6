/*
 * A red TextView, hidden until a message arrives, that attaches itself next to the field's main
 * view. setMessage shows it, clear hides it but keeps it attached, and release hides it and
 * detaches it.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Libellé de message (saisie obligatoire, saisie invalide) affiché sous un champ, dans la vue de sa fenêtre.
 */
public class MessageView extends TextView {

	private final ChampControl champ;

	public MessageView(Context context, ChampControl champ) {
		super(context);
		this.champ = champ;
		setTextColor(Color.RED);
		setVisibility(View.GONE);
	}

	/** Affiche le message sous le champ (le retire si le message est vide). */
	public void setMessage(String message) {
		// Null and empty messages both go through clear, so the view is hidden, not removed.
		if (message == null || message.isEmpty()) {
			clear();
			return;
		}
		setText(message);
		// The view is inserted only when it is not yet attached, just after the field's view in
		// that view's parent. If that parent is not a ViewGroup, the text is still set and made
		// visible but the view is never attached.
		if (getParent() == null) {
			View vueChamp = champ.getCompPrincipal();
			if (vueChamp.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) vueChamp.getParent();
				parent.addView(this, parent.indexOfChild(vueChamp) + 1);
			}
		}
		setVisibility(View.VISIBLE);
	}

	/** Efface le message. */
	public void clear() {
		setText("");
		setVisibility(View.GONE);
	}

	/** Retire le message de l'affichage. */
	public void release() {
		clear();
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
