/*
 * Static entry point that forwards straight to MarkupFormatter.format and returns its result.
 */
package fr.pcsoft.wdjava.ui.markup;

/**
 * Rendu d'un texte avec séquences de mise en forme (voir {@link MarkupFormatter}).
 */
public final class MarkupRenderer {

	private MarkupRenderer() {
	}

	public static CharSequence render(String texte) {
		return MarkupFormatter.format(texte);
	}
}
