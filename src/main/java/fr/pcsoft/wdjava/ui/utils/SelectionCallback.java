/*
 * Builds a waiting dialog with an indeterminate spinner and a message line laid out horizontally,
 * and exposes show, dismiss and message access. The dialog and its views are created once in the
 * constructor from the given activity. This lets show, dismiss and setMessage act on the same
 * dialog for the object's whole life.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Boîte du sablier (WDSablierImpl) : une roue d'attente et le message en cours, sans bouton ; l'utilisateur ne peut
 * pas la fermer.
 */
class SelectionCallback {

	private final AlertDialog dialogue;
	private final TextView texte;

	SelectionCallback(Activity activite) {
		final LinearLayout contenu = new LinearLayout(activite);
		contenu.setOrientation(LinearLayout.HORIZONTAL);
		contenu.setGravity(Gravity.CENTER_VERTICAL);
		contenu.setPadding(DimensionUtils.LARGE_SPACING, DimensionUtils.LARGE_SPACING, DimensionUtils.LARGE_SPACING, DimensionUtils.LARGE_SPACING);
		final ProgressBar roue = new ProgressBar(activite);
		roue.setIndeterminate(true);
		contenu.addView(roue);
		texte = new TextView(activite);
		texte.setPadding(DimensionUtils.LARGE_SPACING, 0, 0, 0);
		contenu.addView(texte);
		// setCancelable(false) stops the back button from closing the dialog, so only dismiss
		// closes it.
		dialogue = new AlertDialog.Builder(activite).setView(contenu).setCancelable(false).create();
	}

	void show() {
		dialogue.show();
	}

	void dismiss() {
		dialogue.dismiss();
	}

	String getMessage() {
		// Reads the message back from the TextView, so it returns whatever was last set.
		return texte.getText().toString();
	}

	void setMessage(String message) {
		texte.setText(message);
	}
}
