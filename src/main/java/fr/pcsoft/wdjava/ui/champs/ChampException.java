/*
 * Unchecked exception that carries its message, so callers need not declare it.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Erreur d'une opération sur un champ (indice de ligne invalide...) : les fonctions WLangage la signalent avec son
 * message.
 */
public class ChampException extends RuntimeException {

	public ChampException(String message) {
		super(message);
	}
}
