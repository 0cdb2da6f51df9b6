/*
 * Shows the widget error message from the launching intent in an alert dialog. The activity
 * finishes whenever the dialog is dismissed, whether through the OK button or any other way.
 */
package fr.pcsoft.wdjava.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/** Activité ouverte d'un clic sur l'erreur d'un widget : affiche le message de l'erreur puis se ferme. */
public class WDWidgetErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, an empty message is shown instead of passing null to the
		// dialog.
		String message = getIntent().getStringExtra(WidgetUtils.EXTRA_MESSAGE);
		new AlertDialog.Builder(this)
				.setMessage(message != null ? message : "")
				.setPositiveButton(android.R.string.ok, (dialogue, bouton) -> dialogue.dismiss())
				.setOnDismissListener(dialogue -> finish())
				.show();
	}
}
