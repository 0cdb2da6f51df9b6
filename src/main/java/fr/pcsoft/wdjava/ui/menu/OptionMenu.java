/*
 * A menu option is both a UI element and a menu container. Its sub-options come from the shared
 * ConteneurMenu.getOptions lookup applied to itself, and its displayed text falls back to the
 * element's name while no caption is set.
 */
package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.ElementUi;

/**
 * Option du menu d'une fenêtre : élément fils de la fenêtre (ou d'une autre option pour un sous-menu), désigné
 * par son nom ou par sa position dans le menu.
 */
public abstract class OptionMenu extends ElementUi implements ConteneurMenu {

	/** Options du sous-menu qu'ouvre l'option (aucune pour une option simple). */
	@Override
	public java.util.List<OptionMenu> getOptions() {
		return ConteneurMenu.getOptions(this);
	}

	private String libelleOption = "";

	@Override
	public void setLibelle(String libelle) {
		// Null is stored as an empty caption, so getLibelleOption only has to test isEmpty.
		libelleOption = libelle != null ? libelle : "";
	}

	/** Texte de l'option dans le menu (son nom tant qu'elle n'a pas de libellé). */
	public String getLibelleOption() {
		return libelleOption.isEmpty() ? getName() : libelleOption;
	}

	/** Évènement « Sélection de l'option » (surchargé par le code généré). */
	public void selectionOption() {
	}
}
