/*
 * Holds no functions: the private constructor makes it a non-instantiable class to which the
 * Facebook session type is linked.
 */
package fr.pcsoft.wdjava.api;

/**
 * Fonctions Facebook du WLanguage : l'API à laquelle le type fbSession est rattaché (annotation LinkedApi de
 * WDFBSession) ; la connexion passe par fr.pcsoft.wdjava.facebook.SessionManager.
 */
public final class WDAPIFacebook {
	private WDAPIFacebook() {
	}
}
