/*
 * Interface a view implements to show tags. TagItem.setHost links a tag to it, and TagItem calls
 * detachTag whenever a displayed property changes.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Vue qui affiche les jetons d'un TagManager : elle reçoit chaque jeton ajouté ou retiré.
 */
public interface TagHost {

	/** Affiche le jeton à la position donnée ; false si la vue le refuse. */
	boolean addTag(TagItem tag, int index);

	void removeTag(TagItem tag);

	/** Le jeton a changé (libellé, couleurs, bulle) : la vue l'affiche de nouveau. */
	void detachTag(TagItem tag);
}
