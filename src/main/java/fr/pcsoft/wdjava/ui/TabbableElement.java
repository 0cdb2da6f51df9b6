/*
 * Contract for elements that report a tab navigation order number through _getNumTab.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Élément qui a un numéro d'ordre de navigation (tabulation).
 */
public interface TabbableElement {

	int _getNumTab();
}
