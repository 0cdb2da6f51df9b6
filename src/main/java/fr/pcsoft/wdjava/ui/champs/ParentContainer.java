/*
 * Container contract: removal is abstract, while child iteration and direct lookup default to the
 * ElementUi children when the implementor is an ElementUi.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Élément qui contient d'autres éléments (fenêtre, champ conteneur).
 */
public interface ParentContainer {

	/** Retire un élément fils (champ ou objet créé par programmation). */
	void removeObjAPCode(ElementUi element);

	/** Les éléments fils ; ceux de l'élément d'interface qu'est le conteneur. */
	default java.util.Iterator getLstFils() {
		// A container that is not an ElementUi yields an empty iterator, never null.
		return this instanceof ElementUi ? ((ElementUi) this).getFils().iterator() : java.util.Collections.emptyIterator();
	}

	/** Fils direct par son nom ; un conteneur qui est un élément d'interface cherche parmi ses fils. */
	default ElementUi getFilsDirect(String nomFils) {
		// For such a container, direct lookup finds no child and returns null.
		return this instanceof ElementUi ? ((ElementUi) this).getFilsDirect(nomFils) : null;
	}
}
