/*
 * Separate callbacks let a visitor handle plain UI elements and fields differently.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Visiteur des éléments d'un conteneur (parcours des champs et des objets). Rendre false arrête
 * le parcours.
 */
public interface ObjectVisitor {

	boolean visitElement(ElementUi element);

	boolean visitField(FieldContainer champ);
}
