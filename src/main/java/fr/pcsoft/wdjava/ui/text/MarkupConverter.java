/*
 * Parses HTML text into a styled CharSequence using the legacy Html mode; null input gives an
 * empty result.
 */
package fr.pcsoft.wdjava.ui.text;

import android.text.Html;

/**
 * Convertit un texte mis en forme (HTML) en texte affichable avec ses styles.
 */
public final class MarkupConverter {

	private MarkupConverter() {
	}

	public static CharSequence toCharSequence(String texte) {
		return Html.fromHtml(texte != null ? texte : "", Html.FROM_HTML_MODE_LEGACY);
	}
}
