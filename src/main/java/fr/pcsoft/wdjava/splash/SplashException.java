/*
 * Unchecked and carrying no message or cause, so callers need not declare it and can tell it apart
 * only by its type.
 */
package fr.pcsoft.wdjava.splash;

/**
 * L'image de fond ou le logo de la version d'évaluation est absent ou altéré, ou la période d'évaluation est
 * écoulée : l'application ne peut pas continuer.
 */
public class SplashException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SplashException() {
		super();
	}
}
