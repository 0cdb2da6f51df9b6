/*
 * Nine units; percent stands for the % suffix.
 */
package fr.pcsoft.wdjava.ui.svg;

/** Unités des longueurs SVG (les noms sont ceux des suffixes de la norme). */
public enum LengthUnit {
	px, in, cm, mm, pt, pc, em, ex, percent
}
