/*
 * Android screen that shows every non-empty text extra of its launching intent, one per line, in a
 * selectable scrolling text view.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Affiche le rapport d'erreur transmis par l'intention (ses textes, un par ligne) pour que l'utilisateur le lise
 * avant de l'envoyer.
 */
public class WDErrorReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle etat) {
		super.onCreate(etat);
		final StringBuilder texte = new StringBuilder();
		final Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
		if (extras != null) {
			for (String cle : extras.keySet()) {
				final Object valeur = extras.get(cle);
				// Values that are not text, such as numbers, are skipped, as are empty texts.
				if (valeur instanceof CharSequence && ((CharSequence) valeur).length() > 0) {
					texte.append(valeur).append('\n');
				}
			}
		}
		final TextView vue = new TextView(this);
		vue.setTextIsSelectable(true);
		vue.setText(texte);
		// The scroll view lets a long report, such as a full stack trace, be read entirely.
		final ScrollView defilement = new ScrollView(this);
		defilement.addView(vue);
		setContentView(defilement);
	}
}
