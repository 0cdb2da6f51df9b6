/*
 * Splits a caption at its first tab into a title and a subtitle; returns null when there is no tab
 * or the caption is null.
 */
package fr.pcsoft.wdjava.ui.text;

/**
 * Découpe l'intitulé d'un élément (ressource d'un planning...) en texte et sous-titre, séparés par une tabulation :
 * "Salle A\tPremier étage" donne {"Salle A", "Premier étage"}.
 */
public final class CaptionSplitter {

	private static final char SEPARATEUR = '\t';

	private CaptionSplitter() {
	}

	/** Texte et sous-titre de l'intitulé ; null s'il n'a pas de sous-titre. */
	public static String[] split(String intitule) {
		final int pos = intitule != null ? intitule.indexOf(SEPARATEUR) : -1;
		if (pos < 0) {
			return null;
		}
		// Only the first tab splits, so later tabs stay in the subtitle: "a\tb\tc" gives {"a",
		// "b\tc"}.
		return new String[] { intitule.substring(0, pos), intitule.substring(pos + 1) };
	}
}
