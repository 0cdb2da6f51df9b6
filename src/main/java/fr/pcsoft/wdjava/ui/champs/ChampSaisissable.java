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

	/** Option « Rien si zéro » : une valeur nulle s'affiche vide. */
	boolean isMiseABlancSiZero();

	/** Option « Fin de saisie automatique » : le focus passe au champ suivant quand le masque est rempli. */
	boolean isFinSaisieAutomatique();

	/** Valeur du champ (sans la mise en forme du masque) après une saisie. */
	void modifValeurInterne(String valeur);

	/** Sélectionne tout le texte du champ. */
	void selectionnerTout();
}
