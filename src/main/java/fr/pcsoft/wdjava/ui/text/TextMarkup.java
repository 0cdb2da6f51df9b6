/*
 * Detects marked-up text: true when the trimmed text starts with <html in any letter case, never
 * for null.
 */
package fr.pcsoft.wdjava.ui.text;

import java.util.Locale;

/**
 * Texte mis en forme (titres, messages) : un texte qui commence par la balise &lt;html&gt; est du HTML.
 */
public final class TextMarkup {

	private TextMarkup() {
	}

	public static boolean isMarkup(String texte) {
		return texte != null && texte.trim().toLowerCase(Locale.ROOT).startsWith("<html");
	}
}
