/*
 * Contract for UI elements that expose a name and a type name, for use in error messages.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Élément d'interface vu par les fonctions qui le désignent : son nom et son nom de type (messages d'erreur).
 */
public interface UiElement {

	String getName();

	String getNomType();
}
