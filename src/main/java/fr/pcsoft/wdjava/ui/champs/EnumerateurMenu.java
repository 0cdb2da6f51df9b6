/*
 * Wraps the option list that a menu returns at creation and exposes it by 1-based number.
 * getNbOptions gives the upper bound for getOption.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.List;

import fr.pcsoft.wdjava.ui.menu.ConteneurMenu;
import fr.pcsoft.wdjava.ui.menu.OptionMenu;

/**
 * Énumération des options d'un menu (EnumèreMenu) : les options lues à la création, désignées par leur numéro (1..n).
 */
public final class EnumerateurMenu {

	private final List<OptionMenu> options;

	private EnumerateurMenu(ConteneurMenu menu) {
		options = menu.getOptions();
	}

	public static EnumerateurMenu getInstance(ConteneurMenu menu) {
		return new EnumerateurMenu(menu);
	}

	public int getNbOptions() {
		return options.size();
	}

	/** Option de numéro donné (1 pour la première) ; IndexOutOfBoundsException hors de 1..getNbOptions(). */
	public OptionMenu getOption(int numero) throws IndexOutOfBoundsException {
		// Number n reads list index n-1. getOption(1) is the first option, and getOption(0) reads
		// index -1 and throws.
		return options.get(numero - 1);
	}
}
