/*
 * Parses the text into a MarkupBuilder bound to the current context, so images load only when a
 * context exists.
 */
package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * Texte WLanguage avec séquences de mise en forme vers texte mis en forme Android.
 */
public final class MarkupFormatter {

	private MarkupFormatter() {
	}

	public static CharSequence format(String texte) {
		MarkupBuilder builder = new MarkupBuilder(ActivityProvider.getCurrentContext());
		MarkupParser.parseMarkup(texte, builder);
		return builder.getTexte();
	}
}
