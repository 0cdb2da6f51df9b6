/*
 * Sets a TextView's text, parsing it as HTML only when TextMarkup recognizes it. Null text shows
 * as empty, and a null view is ignored.
 */
package fr.pcsoft.wdjava.ui.text;

import android.widget.TextView;

/**
 * Affiche un texte dans une vue : un texte mis en forme (HTML) est affiché avec ses styles.
 */
public final class TextHelper {

	private TextHelper() {
	}

	public static void setText(TextView vue, String texte) {
		if (vue == null) {
			return;
		}
		vue.setText(TextMarkup.isMarkup(texte) ? MarkupConverter.toCharSequence(texte) : (texte != null ? texte : ""));
	}
}
