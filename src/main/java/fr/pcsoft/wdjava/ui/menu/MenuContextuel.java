package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Menu contextuel d'une fenêtre : ouvert par un appui long sur les champs (ou les colonnes) qui le désignent.
 */
public class MenuContextuel extends ElementUi {

	/** Nom du menu, tel que le rend la propriété ..MenuContextuel des champs qui l'utilisent. */
	public String getNomMenu() {
		return getName();
	}

	@Override
	public boolean isMenuContextuel() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Menu contextuel";
	}
}
