/*
 * Maps a Java class to its WLanguage name by cutting off the generated-class prefix and the
 * one-letter kind that follows it; any other class keeps its simple name.
 */
package fr.pcsoft.wdjava.core.poo;

/**
 * Noms WLanguage des classes générées.
 */
public final class ClasseUtils {

	/** Préfixe des classes générées, suivi d'une lettre de genre (F fenêtre, C classe...). */
	private static final String PREFIXE_GENERE = "GWD";

	private ClasseUtils() {
	}

	/** Nom WLanguage d'une classe : GWDFFEN_Accueil donne FEN_Accueil ; une autre classe garde son nom simple. */
	public static String getNomClasse(Class<?> classe) {
		String nom = classe.getSimpleName();
		// The strict greater-than leaves a name that is only the prefix plus one letter, such as
		// GWDF (length 4, not above 3 + 1), unchanged, so the cut always leaves at least one
		// character.
		if (nom.startsWith(PREFIXE_GENERE) && nom.length() > PREFIXE_GENERE.length() + 1) {
			return nom.substring(PREFIXE_GENERE.length() + 1);
		}
		return nom;
	}
}
