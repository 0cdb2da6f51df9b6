package fr.pcsoft.wdjava.ui.svg;

/**
 * Nœud de l'arbre d'un document SVG : le document lui-même ou un de ses éléments.
 */
interface SvgNode {

	/** Rattache le nœud à son parent. */
	void setParent(ChildContainer parent) throws AttributeException;

	/** Parent direct (null pour la racine ou un nœud orphelin). */
	SvgNode getParent();

	/** Document auquel appartient le nœud. */
	SvgDocument getDocument();

	/** Détache le nœud et libère ce qu'il porte. */
	void detach();
}
