/*
 * Marker interface with no members, adding only a type on top of ElementFeature.
 */
package fr.pcsoft.wdjava.ui.svg;

interface Stylable extends ElementFeature {
}
