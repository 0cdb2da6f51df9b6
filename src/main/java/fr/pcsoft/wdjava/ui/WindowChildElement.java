package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Élément placé dans une fenêtre (champ...) : il connaît la fenêtre qui le contient.
 */
public interface WindowChildElement {

	WDFenetre getFenetreMere();
}
