package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Option du menu d'une fenêtre : élément fils de la fenêtre (ou d'une autre option pour un sous-menu), désigné
 * par son nom ou par sa position dans le menu.
 */
public abstract class OptionMenu extends ElementUi {
}
