package fr.pcsoft.wdjava.ui.svg;

/**
 * Élément admis comme enfant d'un {@link GraphicElement} (morceau de texte ou de dessin qu'il
 * contient).
 */
interface GraphicChild extends SvgNode {
}
