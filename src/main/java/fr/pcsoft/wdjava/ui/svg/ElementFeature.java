package fr.pcsoft.wdjava.ui.svg;

/**
 * Capacité d'un élément SVG (contenir des enfants, porter un style) ; toujours un nœud de l'arbre.
 */
interface ElementFeature extends SvgNode {
}
