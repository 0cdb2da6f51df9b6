package fr.pcsoft.wdjava.ui.champs;

/**
 * Élément d'un champ liste rempli par la source liée (fichier parcouru) : il retient la position de son
 * enregistrement dans la source.
 */
public interface BindingItem {

	/** Position (numéro d'enregistrement) de l'élément dans la source. */
	void setPosition(int position);
}
