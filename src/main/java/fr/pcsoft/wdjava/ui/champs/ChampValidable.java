/*
 * UI element exposing its handler for invalid or required input messages, null when it has none.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.UiElement;

/**
 * Élément dont la saisie peut être contrôlée (champ ou fenêtre qui en contient) : son gestionnaire des messages de
 * saisie invalide ou obligatoire, null s'il n'en a pas.
 */
public interface ChampValidable extends UiElement {

	ChampDisplay getInputValidator();
}
