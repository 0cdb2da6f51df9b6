package fr.pcsoft.wdjava.ui.menu;

/**
 * Élément d'un menu (menu principal, menu contextuel ou option) : type commun que désignent les éléments de menu.
 */
public interface MenuBase {
}
