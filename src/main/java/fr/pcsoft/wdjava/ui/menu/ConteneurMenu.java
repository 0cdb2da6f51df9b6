/*
 * Contract for a menu container: implementations list their options, and the static helper builds
 * that list from an element's children.
 */
package fr.pcsoft.wdjava.ui.menu;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Menu qui contient des options : le menu principal d'une fenêtre, une option qui ouvre un sous-menu, un menu
 * contextuel. Ses options sont les éléments {@link OptionMenu} fils de l'élément qui le porte.
 */
public interface ConteneurMenu extends MenuBase {

	/** Options directes du menu, dans l'ordre de la description. */
	List<OptionMenu> getOptions();

	/** Les options fils directs de l'élément. */
	static List<OptionMenu> getOptions(ElementUi element) {
		List<OptionMenu> options = new ArrayList<>();
		for (ElementUi e : element.getFils()) {
			// Children of other types are skipped. Only direct children are read, so the options
			// of a submenu are not included.
			if (e instanceof OptionMenu) {
				options.add((OptionMenu) e);
			}
		}
		return options;
	}
}
