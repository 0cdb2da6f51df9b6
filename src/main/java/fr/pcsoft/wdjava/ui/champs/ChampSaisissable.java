package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont l'utilisateur saisit le texte (champ de saisie, combo saisissable) : ce que les
 * masques de saisie lisent du champ.
 */
public interface ChampSaisissable {

	/** Texte actuellement saisi. */
	String getTexteSaisi();
}
