package fr.pcsoft.wdjava.ui.markup;

/**
 * Attributs de style d'un texte mis en forme, transmis au {@link MarkupHandler} pendant l'analyse.
 */
public enum StyleAttribute {
	/** Gras (booléen). */
	BOLD,
	/** Italique (booléen). */
	ITALIC,
	/** Souligné (booléen). */
	UNDERLINE,
	/** Barré (booléen). */
	STRIKETHROUGH,
	/** Nom de la police (chaîne). */
	FONT_NAME,
	/** Taille de la police (réel). */
	FONT_SIZE,
	/** Couleur du texte (entier ARGB). */
	FOREGROUND,
	/** Couleur de fond (entier ARGB). */
	BACKGROUND,
	/** Image désignée par son nom (chaîne). */
	IMAGE,
	/** Image donnée par son contenu (chaîne). */
	IMAGE_BIN,
	/** Lien (ses quatre champs). */
	LINK
}
