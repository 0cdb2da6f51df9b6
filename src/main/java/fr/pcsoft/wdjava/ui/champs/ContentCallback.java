package fr.pcsoft.wdjava.ui.champs;

/**
 * État de la valeur d'un champ pour l'affichage des messages de saisie (voir {@link ChampDisplay#computeState()}).
 */
public enum ContentCallback {
	/** Le champ n'est pas concerné (invisible, inactif, dans un conteneur ou une colonne de table). */
	UNDEF,
	/** Valeur correcte. */
	OK,
	/** Valeur obligatoire absente. */
	EMPTY,
	/** Valeur invalide. */
	INVALID
}
