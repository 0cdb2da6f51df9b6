/*
 * Constant names are used through name() as XML attribute names, so renaming one changes which
 * attribute is read.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs SVG reconnus ; le nom de chaque constante est celui de l'attribut dans le fichier.
 */
public enum SvgAttribute {
	version, viewBox, x, y, width, height,
	cx, cy, r, rx, ry, fx, fy,
	x1, y1, x2, y2,
	d, pathLength, href,
	visibility, viewPort, content
}
