package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface ChildContainer extends ElementFeature {

	/**
	 * Ajoute un élément à la liste des enfants.
	 */
	void addChild(SvgElement child) throws AttributeException;

	/**
	 * Retourne la liste des élement enfants.
	 * @return  retourne la liste des enfants (ne peut être null sinon erreur fatale)
	 */
	List<SvgElement> getChildren();

}
