package fr.pcsoft.wdjava.ui;

/**
 * Fenêtre du projet vue par les parcours de ses éléments (ÉnumèreÉlément...) : elle est désignée par son nom.
 */
public interface WindowElement {

	String getName();
}
