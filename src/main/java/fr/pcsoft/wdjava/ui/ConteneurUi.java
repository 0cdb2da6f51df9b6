/*
 * A ParentContainer that can be referred to by its name through getName().
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ParentContainer;

/**
 * Conteneur d'éléments d'interface désigné par son nom (table pour ses colonnes, onglet pour ses volets...).
 */
public interface ConteneurUi extends ParentContainer {
	String getName();
}
