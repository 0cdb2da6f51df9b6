package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ dont l'utilisateur saisit le texte (champ de saisie, combo saisissable) : ce que les
 * masques de saisie lisent du champ.
 */
public interface ChampSaisissable {

	/** Texte actuellement saisi. */
	String getTexteSaisi();

	/** Texte affiché par le champ (formaté par son masque). */
	String getTexteAffiche();

	/** Début de la sélection (position du curseur). */
	int getDebutSelection();

	/** Fin de la sélection. */
	int getFinSelection();
}
