/*
 * Two constants; HORIZONTAL has ordinal 0 and VERTICAL ordinal 1.
 */
package fr.pcsoft.wdjava.pdf;

/** Disposition des pages du document : les unes sous les autres ou les unes à côté des autres. */
public enum Orientation {
	HORIZONTAL,
	VERTICAL
}
