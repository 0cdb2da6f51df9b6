package fr.pcsoft.wdjava.core;

/**
 * Élément d'interface (fenêtre, champ) qui porte des procédures locales : un rappel désigné par son nom y est
 * cherché parmi ses méthodes.
 */
public interface CallbackHost {
}
